/*
 * Holds one OkHttpClient for the whole process, built once when the class loads and shared by
 * every caller through the static client field.
 */
package app.ui.camera.holder;

import okhttp3.OkHttpClient;

public final class HttpClientHolder {

    public static final HttpClientHolder instance = null;
    public static final OkHttpClient client;

    static {
        // Built once at class load: a base OkHttpClient, copied by its builder, then built again.
        OkHttpClient base = new OkHttpClient();
        OkHttpClient.Builder builder = base.newBuilder();
        client = builder.build();
    }

}
