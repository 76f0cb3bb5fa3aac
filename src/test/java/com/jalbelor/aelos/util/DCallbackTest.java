/*
 * Runs DCallback.parseNetworkResponse under Robolectric on hand-built OkHttp responses, to check
 * how the body is mapped to the callback's type argument. With code 0, a Robot callback gets the
 * fields of the content object, while a String callback gets the raw body unchanged. With any
 * other code the whole body is mapped, so its top-level message fills Robot.message.
 */
package com.jalbelor.aelos.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class DCallbackTest {

    static class Robot {
        String message;
        int age;
    }

    /**
     * The type argument decides what parseNetworkResponse maps to; onError and onResponse stay
     * empty because only parsing is exercised.
     */
    static class RobotCallback extends DCallback<Robot> {
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(Robot response, int id) {
        }
    }

    private static final String OK = "{\"code\":0,\"message\":\"ok\",\"content\":{\"message\":\"Aelos\",\"age\":3}}";

    @Test
    public void codeZeroMapsContentAndStringGetsTheRawBody() throws Exception {
        Robot robot = new RobotCallback().parseNetworkResponse(response(OK));
        assertEquals("Aelos", robot.message);
        assertEquals(3, robot.age);

        String raw = new DCallback<String>() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
            }
        }.parseNetworkResponse(response(OK));
        assertEquals(OK, raw);
    }

    @Test
    public void otherCodeMapsTheWholeBody() throws Exception {
        Robot robot = new RobotCallback().parseNetworkResponse(response("{\"code\":1,\"message\":\"fail\"}"));
        assertEquals("fail", robot.message);
    }

    /**
     * OkHttp's Response.Builder throws unless request, protocol, code and message are all set, so
     * each is given although only the body is read.
     */
    private static Response response(String body) {
        return new Response.Builder().request(new Request.Builder().url("http://localhost/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
    }
}
