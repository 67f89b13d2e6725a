package com.ralveto.user;

import android.app.Application;

import com.ralveto.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    @Test
    public void savedUsersAreLoadedBackByAFreshManager() {
        Application app = RuntimeEnvironment.getApplication();
        UserManager first = new UserManager();
        first.loadUsers(app);
        first.saveUser("um_alice", "secret-a", "um_uid_1");
        first.saveUser("um_bob", "secret-b", "um_uid_2");

        // A new manager must rebuild the users from storage alone, with the last saved user as
        // current.
        UserManager fresh = new UserManager();
        fresh.loadUsers(app);
        UserInfo current = fresh.getCurrentUser();
        assertEquals("um_uid_2", current.uid);
        assertEquals("um_bob", current.userName);
        assertEquals("secret-b", current.secret);
        fresh.setCurrentUid("um_uid_1");
        assertEquals("secret-a", fresh.getCurrentUser().secret);

        // the login screen's account list, most recent first
        UserManager.getInstance().loadUsers(app);
        // Other tests in the JVM may have saved accounts to the same store, so only the last two
        // entries are compared.
        List<String> accounts = Arrays.asList(new UserStore(String.valueOf(AppConfig.appId)).getAccounts());
        assertEquals(Arrays.asList("um_alice", "um_bob"), accounts.subList(accounts.size() - 2, accounts.size()));
    }
}
