/*
 * Wraps one blocking GET to the short-link endpoint in a cold Observable on the io scheduler. Each
 * subscription sends the long URL as the url parameter, parses the JSON reply, emits its data
 * object as a ShortUrlResult and completes. A nonzero code, or any exception in transport or
 * parsing, ends the stream in onError instead.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.share.request;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltatro.fanxing.core.common.http.HttpTransport;
import com.zaltatro.fanxing2.allinone.watch.mv.share.request.entity.ShortUrlResult;

import java.util.Collections;

import rx.schedulers.Schedulers;

/** The short-link service: the short URL of a long one, fetched on an io thread. */
public class ShareUrlRequest {
    public static final String URL = "https://api.example/fx/share/short_url";

    public rx.Observable<ShortUrlResult> request(final String longUrl) {
        return rx.Observable.create(new rx.Observable.OnSubscribe<ShortUrlResult>() {
            @Override
            public void call(rx.Subscriber<? super ShortUrlResult> k) {
                try {
                    // The second element of the transport's reply is taken as the response body.
                    String[] reply = HttpTransport.execute("GET", URL, Collections.singletonMap("url", longUrl), null, null);
                    JsonObject body = JsonParser.parseString(reply[1]).getAsJsonObject();
                    // A missing code field throws inside the try, so it also reaches onError. For
                    // a nonzero code, msg becomes the error text when the reply has one.
                    if (body.get("code").getAsInt() != 0) {
                        throw new IllegalStateException(body.has("msg") ? body.get("msg").getAsString() : "short url failed");
                    }
                    // Gson maps the data object; fields it lacks leave shortUrl null rather than
                    // failing.
                    k.onNext(new Gson().fromJson(body.get("data"), ShortUrlResult.class));
                    k.onCompleted();
                } catch (Exception e) {
                    k.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
