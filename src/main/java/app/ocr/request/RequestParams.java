/*
 * Base parameter holder with one public text field, which list-based parameters extend.
 */
package app.ocr.request;

public class RequestParams {
    public String text;
}
