/*
 * Wraps an OkHttp ResponseBody in one final public field so it can be handed on as a single value.
 */
package http;

import okhttp3.ResponseBody;

/**
 * The account server's answer to an order, handed to the payment task.
 */
public class PayResponseBody {
    public final ResponseBody body;

    public PayResponseBody(ResponseBody body) {
        this.body = body;
    }
}
