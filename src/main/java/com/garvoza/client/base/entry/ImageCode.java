package com.garvoza.client.base.entry;

/**
 * 图片验证码
 */
public class ImageCode {
}
