/*
 * GeneralResponse typed with the field-less EmptyResult, for replies that map no payload fields.
 */
package ru.garralia.lib.http.rxapi.model.response;

import ru.garralia.lib.http.rxapi.model.base.GeneralResponse;

public class EmptyResponse extends GeneralResponse<EmptyResult>{
    // absolute empty
}
