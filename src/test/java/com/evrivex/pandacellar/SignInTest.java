package com.evrivex.pandacellar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrivex.pandacellar.main.MainActivity;
import com.evrivex.pandacellar.util.UserPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestBase {

    @Test
    public void phoneAndPasswordOpenMainActivityLoggedIn() {
        String tel = newPhone();
        registerUser(tel, "secret12");
        MainActivity main = signIn(tel, "secret12");
        assertTrue(UserPref.getPref().getNewUsedLogin());
        assertEquals(tel, App.localUser.getU_tel());
        assertTrue(main != null);
    }
}
