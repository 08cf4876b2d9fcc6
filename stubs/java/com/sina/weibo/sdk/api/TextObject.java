/*
 * Stand-in for the Weibo SDK's TextObject (com.sina.weibo.sdk.api, not served by any registry): the text of a
 * Weibo share.
 */
package com.sina.weibo.sdk.api;

public class TextObject {

    public String text;
}
