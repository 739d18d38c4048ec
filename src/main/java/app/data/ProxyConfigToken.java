package app.data;

import com.eldalin.uaeproxy.model.ProxyConfig;

import com.google.gson.reflect.TypeToken;

// Type token for parsing a ProxyConfig with Gson.
public final class ProxyConfigToken extends TypeToken<ProxyConfig> {
}
