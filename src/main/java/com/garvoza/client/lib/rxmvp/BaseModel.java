package com.garvoza.client.lib.rxmvp;

/**
 * Marker of the models; implementations need a public no-arg constructor (made by ReflectUtil).
 */
public interface BaseModel {
}
