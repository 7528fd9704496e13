/*
 * Checks the request, cached-user and RSA layers against an in-process backend. setUp registers an
 * echo route on every run, so registering it has to tolerate the route already being there. The
 * request test posts through MyRequest, waits for the asynchronous callback and unpacks the server
 * envelope. The user test logs in, resets and reads the user back from DataCache, and the RSA test
 * round-trips content in both directions.
 */
package com.example.kstxservice.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.AppTestRunner;
import com.example.kstxservice.Users;
import com.example.kstxservice.Waits;
import com.example.kstxservice.entity.ServerResultEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.utils.rsa.RSAUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.xutils.http.HttpMethod;

import java.util.concurrent.atomic.AtomicReference;

import backend.Backend;
import backend.Rsa;

/** The plumbing every job rests on: requests with their commonID, the kept user, RSA. */
@RunWith(AppTestRunner.class)
public class CoreTest {

    @Before
    public void setUp() {
        Users.reset();
        try {
            Backend.start().route("/test/echo", r -> {
                JSONObject seen = new JSONObject();
                seen.put("commonID", Rsa.decrypt(r.param("commonID")));
                seen.put("name", r.param("name"));
                return seen;
            });
        } catch (IllegalStateException alreadyThere) {
            // registered by an earlier test in this JVM
        }
    }

    @Test
    public void myRequestSendsCommonIdAndReadsTheEnvelope() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<String> answer = new AtomicReference<>();
        new MyRequest("http://www.service.example/test/echo", HttpMethod.POST, activity)
                .setNeedProgressDialog(false)
                .addStringParameter("name", "张三")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        answer.set(result);
                    }
                });
        assertTrue(Waits.until(() -> answer.get() != null, 10000));
        ServerResultEntity sre = JSON.parseObject(answer.get(), ServerResultEntity.class);
        assertTrue(sre.isResult());
        JSONObject seen = JSON.parseObject(sre.getData());
        assertEquals("张三", seen.getString("name"));
        // The pattern is MyApplication.NUM, then digits, a hyphen and word characters; the
        // commonID is also the failure message, so a mismatch shows what was sent.
        assertTrue(seen.getString("commonID"), seen.getString("commonID").matches(MyApplication.NUM + "\\d+-\\w+"));
    }

    @Test
    public void theKeptUserIsReadBackAfterARestart() throws Exception {
        UserEntity user = Users.login("13800000001", "李四");
        // Resetting after login mimics a restart, so both values must come from what DataCache
        // kept, not from the returned object.
        Users.reset();
        assertEquals(user.getSys_account_id(), DataCache.getUserID(RuntimeEnvironment.getApplication()));
        assertEquals("13800000001", DataCache.getUserPhone(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void rsaContentIsReadByTheBackendAndBack() throws Exception {
        // App-side encryption read by the backend; the next line goes the other way with
        // Rsa.PRIVATE_KEY, so both sides must share one key pair.
        assertEquals("13800000001", Rsa.decrypt(RSAUtils.createRSAContent("13800000001")));
        assertEquals("42", RSAUtils.getContentByPriKey(Rsa.encrypt("42"), Rsa.PRIVATE_KEY));
    }
}
