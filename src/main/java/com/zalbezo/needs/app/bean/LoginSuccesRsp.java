/*
 * A bean class that declares no fields or methods.
 */
package com.zalbezo.needs.app.bean;

public class LoginSuccesRsp {
}
