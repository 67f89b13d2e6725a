package com.ralveto.remote.net;

/**
 * Marker of the server's Retrofit services.
 */
public interface RemoteApi {
}
