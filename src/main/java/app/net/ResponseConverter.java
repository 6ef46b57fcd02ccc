/*
 * Turns the untyped data of an ApiResult into whatever object its caller expects.
 */
package app.net;

import model.ApiResult;

public interface ResponseConverter {

    Object convert(ApiResult<Object> response);
}
