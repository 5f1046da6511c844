// Stand-in for the deep-link SDK's LinkProperties: what a link records (channel, feature, tags,
// stage, control parameters) and the H5 page it leads to.
package com.microquation.linkedme.android.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LinkProperties {
    private String channel;
    private String feature;
    private String stage;
    private String h5Url;
    private final List<String> tags = new ArrayList<>();
    private final Map<String, String> controlParams = new LinkedHashMap<>();

    public LinkProperties setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public LinkProperties setFeature(String feature) {
        this.feature = feature;
        return this;
    }

    public LinkProperties addTag(String tag) {
        tags.add(tag);
        return this;
    }

    public LinkProperties setStage(String stage) {
        this.stage = stage;
        return this;
    }

    public LinkProperties addControlParameter(String key, String value) {
        controlParams.put(key, value);
        return this;
    }

    public LinkProperties setH5Url(String h5Url) {
        this.h5Url = h5Url;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public String getFeature() {
        return feature;
    }

    public String getStage() {
        return stage;
    }

    public String getH5Url() {
        return h5Url;
    }

    public List<String> getTags() {
        return tags;
    }

    public Map<String, String> getControlParams() {
        return controlParams;
    }
}
