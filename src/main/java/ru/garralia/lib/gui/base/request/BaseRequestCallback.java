package ru.garralia.lib.gui.base.request;

/**
 * Базовая реакция на запрос данных
 * @param <Result> тип модели с данными
 */
public abstract class BaseRequestCallback<Result> implements RequestCallback<Result> {
}
