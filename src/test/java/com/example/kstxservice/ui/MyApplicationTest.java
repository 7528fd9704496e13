/*
 * Checks that starting the application asks the backend for its qiniu_domain setting and keeps the
 * answer both on the application object and under the QINIUDomain/qiNiuDomain key read through
 * AppUtil.getSPStringByKey.
 */
package com.example.kstxservice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.kstxservice.AppTestRunner;
import com.example.kstxservice.Waits;
import com.example.kstxservice.utils.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(AppTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startAsksTheBackendForTheQiniuDomain() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The expected value is read from the backend's own settings row instead of being
        // hard-coded, so a different seed changes both sides alike.
        String served = Backend.start().setting("qiniu_domain");
        // QINIU is filled in after start returns, so the test waits for it before comparing.
        assertTrue(Waits.until(() -> app.QINIU != null, 10000));
        assertEquals(served, app.getQiNiuDamainStr());
        assertEquals(served, AppUtil.getSPStringByKey(app, "QINIUDomain", "qiNiuDomain", ""));
    }
}
