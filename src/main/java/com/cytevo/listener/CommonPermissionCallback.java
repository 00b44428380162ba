/*
 * Single-method callback reporting a permission request's outcome as a boolean.
 */
package com.cytevo.listener;

/**
 * 权限请求结果回调
 */
public interface CommonPermissionCallback {
    void call(boolean flag);
}
