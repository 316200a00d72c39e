package com.galrelor.model;

/**
 * 分享内容，见 ShareMessage 和 ShareImage
 */
public class ShareInfo {
}
