/*
 * Builds an SDK tracking event as groups of key/value params and sends it as one GET. Each public
 * constructor starts the first group with either a category or an event, followed by spot_id.
 * addParam appends further groups in order. send reads the tracking URL setting only at send time,
 * appends every key and value as a query parameter in group and insertion order, and fires the
 * request through HttpGet.
 */
package com.fyber.inneractive.sdk.tracking;

import android.net.Uri;
import android.text.TextUtils;

import com.fyber.inneractive.sdk.config.IAConfigManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequestWithNative;
import com.fyber.inneractive.sdk.network.HttpGet;
import com.fyber.inneractive.sdk.response.NativeResponseData;
import com.fyber.inneractive.sdk.util.IAlog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An SDK event sent to the tracking URL setting, its params in the query.
 */
public final class TrackingEvent {

    public static final class TrackingParam {
        /**
         * Insertion order is kept so the query lists keys in the order they were put; putting an
         * existing key again replaces its value in place.
         */
        final Map<String, Object> values = new LinkedHashMap<>();

        public final TrackingParam put(String key, Object value) {
            this.values.put(key, value);
            return this;
        }
    }

    public static final class TrackingEventBuilder {
        final List<TrackingParam> params = new ArrayList<>();

        public TrackingEventBuilder(TrackingEventCategory category, InneractiveAdRequestWithNative request, NativeResponseData responseData) {
            // The first group reads, for example, category=CLICK_FAILED followed by spot_id,
            // before anything added through addParam.
            this(new TrackingParam().put("category", category), responseData);
        }

        public TrackingEventBuilder(TrackingEventType type, InneractiveAdRequestWithNative request, NativeResponseData responseData) {
            this(new TrackingParam().put("event", type), responseData);
        }

        private TrackingEventBuilder(TrackingParam kind, NativeResponseData responseData) {
            // Null response data makes spot_id null, which send writes out as the text "null".
            addParam(kind.put("spot_id", responseData != null ? responseData.spotId : null));
        }

        public final TrackingEventBuilder addParam(TrackingParam param) {
            this.params.add(param);
            return this;
        }

        public final void send() {
            String trackingUrl = IAConfigManager.trackingUrl;
            // A null or empty setting logs the event and sends nothing.
            if (TextUtils.isEmpty(trackingUrl)) {
                IAlog.d("No tracking URL set; event not sent");
                return;
            }
            Uri.Builder uri = Uri.parse(trackingUrl).buildUpon();
            for (TrackingParam param : this.params) {
                for (Map.Entry<String, Object> value : param.values.entrySet()) {
                    // String.valueOf turns enums into their names and nulls into "null", and
                    // appendQueryParameter encodes each key and value.
                    uri.appendQueryParameter(value.getKey(), String.valueOf(value.getValue()));
                }
            }
            HttpGet.fire(uri.build().toString());
        }
    }
}
