/*
 * Describes an ID card recognition request: the image is sent as a single file part named image,
 * and the card side and two detection flags are sent as string fields.
 */
package app.ocr.request;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class IdCardRequest implements RequestSpec {
    public String apiKey;
    public File imageFile;
    public String secretKey;
    public String cardSide;
    public boolean detectDirection;

    @Override
    public Map<String, File> getFileParams() {
        Map<String, File> filesParams = new HashMap<>();
        filesParams.put("image", imageFile);
        return filesParams;
    }

    @Override
    public Map<String, String> getStringParams() {
        Map<String, String> stringParams = new HashMap<>();
        // cardSide is put as is, so an unset side is stored as a null value.
        stringParams.put("id_card_side", cardSide);

        if (detectDirection) {
            stringParams.put("detect_direction", "true");
        } else {
            stringParams.put("detect_direction", "false");
        }

        // Risk detection is always sent as false, whatever the fields hold.
        stringParams.put("detect_risk", "false");

        return stringParams;
    }
}
