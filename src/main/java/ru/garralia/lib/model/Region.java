/*
 * Three region constants with no fields, parsing or behaviour of their own.
 */
package ru.garralia.lib.model;

@SuppressWarnings("unused")
/**
 * Регион
 */
public enum Region {
    CHELYABINSK,
    CHEBOKSARY,
    OPENCITY
}
