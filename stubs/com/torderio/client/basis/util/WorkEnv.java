// Stand-in for the host platform's client environment: session attributes, session id and token, the server address and the applet's request parameters.
package com.torderio.client.basis.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WorkEnv {

    /** System property with the server address; this machine when unset. */
    public static final String WEB_BASE_PATH = "gmap.webBasePath";

    private static final WorkEnv INSTANCE = new WorkEnv();

    private final Map<String, Object> attributes = new ConcurrentHashMap<String, Object>();

    private final Map<String, String> requestParameters = new ConcurrentHashMap<String, String>();

    private String sessionId;

    private String token;

    public static WorkEnv getInstance() {
        return INSTANCE;
    }

    /** Session attribute, e.g. svUserID or svCoCode; null if not set. */
    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    /** Sets a session attribute; a null value removes it. */
    public void setAttribute(String name, Object value) {
        if (value == null) {
            attributes.remove(name);
        } else {
            attributes.put(name, value);
        }
    }

    public String getAppletCurrentRequestParameter(String name) {
        return requestParameters.get(name);
    }

    public void setAppletCurrentRequestParameter(String name, String value) {
        requestParameters.put(name, value);
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getWebBasePath() {
        return System.getProperty(WEB_BASE_PATH, "http://localhost:8080/gmap/");
    }
}
