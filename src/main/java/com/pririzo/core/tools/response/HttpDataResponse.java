package com.pririzo.core.tools.response;

import com.pririzo.util.OKHttpDataResponse;

/**
 * HTTPTools' callback; the type argument is what OKHTTPTool parses the answer into.
 */
public interface HttpDataResponse<T> extends OKHttpDataResponse<T> {
}
