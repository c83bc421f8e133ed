package com.mivivik.cordova.ui.home.seeit.banner;

/**
 * One banner card: the url of its image.
 */
public class CardItem {

    private String image;

    public CardItem(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
