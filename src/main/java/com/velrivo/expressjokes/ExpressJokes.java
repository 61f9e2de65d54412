/*
 * Fetches a random joke over HTTP and reports it to the App Inventor app as an event. GetJoke
 * queues an OkHttp GET whose callback runs on a worker thread. A network failure or a non-2xx
 * status raises Error, while a 2xx body is parsed on the UI thread and its first element's "joke"
 * text is raised through GotJoke. The apiresponse and joke fields hold the latest raw body and
 * parsed joke.
 */
package com.velrivo.expressjokes;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.UsesLibraries;
import com.google.appinventor.components.annotations.UsesPermissions;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.EventDispatcher;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DesignerComponent (
        version = 1,
        description = "Introducing the ExpressJokes extension! Be no more worried to entertain your users. Simply use the extension to get a new, randomly selected joke delivered straight to your app. Whether you're looking to make your users laugh or just need a quick pick-me-up for our admin panel, this extension has you covered. Give it a try and bring some joy to your day!",
        iconName = "https://img.example/expressJoke.jpg",
        category = ComponentCategory.EXTENSION,
        nonVisible = true)
@SimpleObject(external=true)
@UsesLibraries(libraries = "okhttp-3.9.0.jar, okio-1.13.0.jar, json-20220924.jar")

@UsesPermissions(permissionNames = "android.permission.INTERNET")

public class ExpressJokes extends AndroidNonvisibleComponent {

    // Set on the worker thread; the UI-thread Runnable parses its own copy.
    public String apiresponse;
    // Written on the UI thread just before GotJoke fires; if parsing fails it keeps the previous
    // joke.
    public String joke;

    public ExpressJokes(ComponentContainer container) {
        // The superclass keeps the form, which the callbacks later use for runOnUiThread.
        super(container.$form());
    }

    @SimpleEvent(description = "This event is fired when an error has occurred.")
    public void Error(String message) {
        EventDispatcher.dispatchEvent(this, "Error", message);
    }

    @SimpleFunction(description = "Get a new, randomly selected joke delivered")
    public void GetJoke() {
        // A new client is built on every call, so no connection state is shared between calls.
        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url("https://jokes-by-api-ninjas.p.rapidapi.com/v1/jokes")
                .get()
                .addHeader("X-RapidAPI-Key", "YOUR_RAPIDAPI_KEY")
                .addHeader("X-RapidAPI-Host", "jokes-by-api-ninjas.p.rapidapi.com")
                .build();

        // enqueue returns at once, so GetJoke ends before any event fires; overlapping calls can
        // finish in any order and overwrite each other's fields.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // getMessage can be null, so Error may receive null.
                final String message = e.getMessage();
                // Events must be raised on the UI thread
                form.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Error(message);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only 2xx statuses lead to parsing; any other status raises Error.
                if (response.isSuccessful()) {
                    // string() reads the whole body and can only be called once per response.
                    apiresponse = response.body().string();
                    // A final local copy lets the Runnable parse this response's body even if a
                    // later call overwrites apiresponse first.
                    final String body = apiresponse;
                    form.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONArray jsonArray = new JSONArray(body);
                                // For a body of [{"joke":"abc"}] this picks the object whose
                                // "joke" gives "abc"; an empty array [] or a missing "joke" key
                                // throws JSONException and raises Error instead.
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                joke = jsonObject.getString("joke");
                                GotJoke(joke);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Error(e.getMessage());
                            }
                        }
                    });
                } else {
                    // The body is never read on this branch, so the response is closed here before
                    // the error is reported.
                    response.close();
                    // A 404 status becomes Error("HTTP 404"), which onFailure posts to the UI
                    // thread.
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    @SimpleEvent(description = "This event is fired when the extension has successfully retrieved the joke.")
    public void GotJoke(String joke) {
        EventDispatcher.dispatchEvent(this, "GotJoke", joke);
    }
}
