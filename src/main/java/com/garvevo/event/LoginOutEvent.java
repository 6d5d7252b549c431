package com.garvevo.event;

/**
 * 退出的消息对象
 *
 */
public class LoginOutEvent {
}
