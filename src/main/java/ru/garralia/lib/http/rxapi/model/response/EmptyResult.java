package ru.garralia.lib.http.rxapi.model.response;

/**
 * Has no fields, so whatever the result object holds is dropped on parsing.
 */
public class EmptyResult {
    // absolute empty
}
