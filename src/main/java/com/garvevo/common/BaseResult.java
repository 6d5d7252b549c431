package com.garvevo.common;

/**
 * 接口返回结果（Gson解析）的基类，T为结果类本身
 */
public class BaseResult<T> {
}
