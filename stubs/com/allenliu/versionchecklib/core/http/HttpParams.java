// Stand-in for CheckVersionLib 2.0.x (not served by any registry here): the parameters of the version request.
package com.allenliu.versionchecklib.core.http;

import java.util.LinkedHashMap;

public class HttpParams extends LinkedHashMap<String, Object> {
}
