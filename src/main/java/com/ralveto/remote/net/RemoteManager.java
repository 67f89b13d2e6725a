package com.ralveto.remote.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralveto.remote.ApiManager;
import com.ralveto.remote.net.response.ApiResponse;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.observers.SafeSubscriber;
import rx.schedulers.Schedulers;

/**
 * Hands out the Retrofit services of {@link ApiManager} and runs calls: off the main thread, the
 * answer on it.
 */
public class RemoteManager {

    private static final RemoteManager INSTANCE = new RemoteManager();

    /**
     * Work is posted to the main looper, so subscribers receive results on the UI thread.
     */
    private static final Scheduler MAIN = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    });

    private final Gson gson = new Gson();

    public static RemoteManager getInstance() {
        return INSTANCE;
    }

    /**
     * The service on the host in use when each call is made, so it may be created before the host
     * is known.
     */
    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service) {
        // Each call looks up ApiManager's current Retrofit, so a host change also applies to
        // proxies already handed out.
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                try {
                    return method.invoke(ApiManager.getInstance().getRetrofit().create(service), args);
                } catch (InvocationTargetException e) {
                    // Rethrows the service's own exception instead of the reflection wrapper.
                    throw e.getCause();
                }
            }
        });
    }

    /**
     * Posts fields to path; the answer's data is read as dataType. A failure reaches the
     * subscriber's onError once, after the hook of its kind when it is a ResultSubscriber.
     */
    public <T> Observable<ApiResponse<T>> post(final String path, Type dataType, final Map<String, String> fields) {
        // For example, dataType CheckResponseData gives ApiResponse<CheckResponseData> for Gson.
        final Type type = TypeToken.getParameterized(ApiResponse.class, dataType).getType();
        // defer creates the call at subscription time, so the host is read then, not when post is
        // called.
        return Observable.defer(new Func0<Observable<Response<ResponseBody>>>() {
            @Override
            public Observable<Response<ResponseBody>> call() {
                return create(RemoteService.class).post(path, fields);
            }
        }).map(new Func1<Response<ResponseBody>, ApiResponse<T>>() {
            @Override
            public ApiResponse<T> call(Response<ResponseBody> response) {
                // A non-2xx answer becomes an HttpException so that onError can tell 4xx from 5xx.
                if (!response.isSuccessful()) {
                    throw new HttpException(response);
                }
                ApiResponse<T> result = null;
                try (ResponseBody body = response.body()) {
                    if (body != null) {
                        result = gson.fromJson(body.charStream(), type);
                    }
                }
                // An empty body or a JSON null becomes an error rather than a null result.
                if (result == null) {
                    throw new IllegalStateException("Unexpected response: " + response.message() + " code: " + response.code());
                }
                return result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(MAIN).lift(new Observable.Operator<ApiResponse<T>, ApiResponse<T>>() {
            @Override
            public Subscriber<? super ApiResponse<T>> call(final Subscriber<? super ApiResponse<T>> child) {
                // Passing child shares its subscription, so unsubscribing the child also stops
                // this subscriber.
                return new Subscriber<ApiResponse<T>>(child) {
                    @Override
                    public void onNext(ApiResponse<T> result) {
                        child.onNext(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // subscribe() wraps plain subscribers in SafeSubscriber; unwrapping it
                        // reaches the ResultSubscriber hooks.
                        Subscriber<?> actual = child instanceof SafeSubscriber ? ((SafeSubscriber<?>) child).getActual() : child;
                        if (actual instanceof ResultSubscriber) {
                            ResultSubscriber<?> subscriber = (ResultSubscriber<?>) actual;
                            // Other errors, such as parse failures, get no hook and go only to
                            // onError.
                            if (e instanceof IOException) {
                                subscriber.networkError((IOException) e);
                            } else if (e instanceof HttpException && ((HttpException) e).code() >= 500) {
                                subscriber.serverError(((HttpException) e).response());
                            } else if (e instanceof HttpException) {
                                subscriber.clientError(((HttpException) e).response());
                            }
                        }
                        // Always reached after the hook, exactly once per failure.
                        child.onError(e);
                    }

                    @Override
                    public void onCompleted() {
                        child.onCompleted();
                    }
                };
            }
        });
    }
}
