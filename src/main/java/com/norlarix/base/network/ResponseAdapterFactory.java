/*
 * Gson factory that checks each JSON value before normal deserialization and turns error replies
 * into ApiException. Because create wraps every type Gson asks for, nested objects are checked
 * too. An object whose code member differs from CODE_OK throws, carrying the message and, if the
 * data object has one, its url; anything else reaches the usual adapter.
 */
package com.norlarix.base.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ResponseAdapterFactory implements TypeAdapterFactory {
    public static final String KEY_RESULT = "result";
    public static final String KEY_CODE = "code";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_DATA = "data";
    public static final String KEY_URL = "url";

    public static ResponseAdapterFactory create() {

        return new ResponseAdapterFactory();
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // getDelegateAdapter skips this factory, giving the adapter Gson would otherwise use and
        // avoiding recursion.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> jsonElementAdapter = gson.getAdapter(JsonElement.class);
        // nullSafe returns null for a JSON null token without calling read, and writes null values
        // as JSON null.
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                // The value is read into a tree first so code can be inspected before conversion;
                // the delegate then converts the tree.
                JsonElement jsonElement = jsonElementAdapter.read(in);
                if (jsonElement.isJsonObject()) {
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    if (jsonObject.has(KEY_CODE)) {
                        int code = jsonObject.get(KEY_CODE).getAsInt();
                        JsonElement jsonMsg = jsonObject.get(KEY_MESSAGE);
                        // A missing or JSON-null message becomes "" rather than null.
                        String msg = jsonMsg == null || jsonMsg.isJsonNull() ? "" : jsonMsg.getAsString();
                        // Example: {"code":300,"message":"m","data":{"url":"u"}} throws
                        // ApiException(300, "m", "u"); {"code":200,...} passes whole to the
                        // delegate.
                        if (BaseResp.CODE_OK != code) {
                            if (jsonObject.has(KEY_DATA) && !jsonObject.get(KEY_DATA).isJsonNull() && jsonObject.get(KEY_DATA).isJsonObject()) {
                                JsonObject detail = jsonObject.get(KEY_DATA).getAsJsonObject();
                                // An error whose data object has a non-null url member keeps that
                                // url on the exception; otherwise only code and message go along.
                                if (detail.has(KEY_URL) && !detail.get(KEY_URL).isJsonNull()) {
                                    throw new ApiException(code, msg, detail.get(KEY_URL).getAsString());
                                }
                            }
                            throw new ApiException(code, msg);
                        }
                    }
                } else if (jsonElement.isJsonNull()) {
                    jsonElement = new JsonPrimitive("");
                }
                return delegate.fromJsonTree(jsonElement);
            }
        }.nullSafe();
    }
}
