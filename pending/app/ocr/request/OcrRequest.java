/*
 * Declares no members of its own and inherits everything from BaseRequest.
 */
package app.ocr.request;

public class OcrRequest extends BaseRequest {}
