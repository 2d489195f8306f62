package ru.garralia.lib.gui.base.request;

/**
 * Базовый запрос данных
 * @param <Result> тип данных
 */
public abstract class BaseRequest<Result> implements Request2<Result> {
}
