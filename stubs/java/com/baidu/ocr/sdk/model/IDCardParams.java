package com.baidu.ocr.sdk.model;

/**
 * Part of the OCR service's stand-in (see OCR): an ID card request, for one side of the card.
 */
public class IDCardParams extends OcrRequestParams {
    public static final String ID_CARD_SIDE_FRONT = "front";
    public static final String ID_CARD_SIDE_BACK = "back";

    public void setIdCardSide(String idCardSide) {
        putParam("id_card_side", idCardSide);
    }

    public void setImageQuality(int imageQuality) {
        putParam("image_quality", imageQuality);
    }
}
