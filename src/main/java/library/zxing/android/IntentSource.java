/*
 * Four fixed origins for recognized content, one of them NONE.
 */
package library.zxing.android;

/**
 * 枚举识别内容的来源
 */
public enum IntentSource {
  NATIVE_APP_INTENT,
  PRODUCT_SEARCH_LINK,
  ZXING_LINK,
  NONE,
}
