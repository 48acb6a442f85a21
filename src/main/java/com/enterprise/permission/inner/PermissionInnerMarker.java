package com.enterprise.permission.inner;

/**
 * 内部包的标记类
 */
public final class PermissionInnerMarker {}
