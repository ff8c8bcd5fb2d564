// Replaces the jaiky image picker's ImageConfig and its Builder (com.jaiky.imagespickers), written
// from its callers: the options of one picker (ImageSelector.open). pathList is the caller's own
// list of chosen paths: the picker starts with them chosen and, on confirm, sets the list to the
// new choice, the same paths it returns under "select_result".
package com.jaiky.imagespickers;

import android.graphics.Color;
import android.os.Environment;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ImageConfig {

    final ImageLoader loader;
    int steepToolBarColor = Color.DKGRAY;
    int titleBgColor = Color.DKGRAY;
    int titleSubmitTextColor = Color.WHITE;
    int titleTextColor = Color.WHITE;
    boolean mutiSelect;
    int maxSize = 9;
    boolean crop;
    boolean showCamera;
    ArrayList<String> pathList = new ArrayList<>();
    String filePath = "/" + Environment.DIRECTORY_PICTURES;
    int requestCode;

    private ImageConfig(ImageLoader loader) {
        this.loader = loader;
    }

    public ArrayList<String> getPathList() {
        return pathList;
    }

    public static class Builder {
        private final ImageConfig config;

        public Builder(ImageLoader loader) {
            config = new ImageConfig(loader);
        }

        public Builder steepToolBarColor(int color) {
            config.steepToolBarColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            config.titleBgColor = color;
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            config.titleSubmitTextColor = color;
            return this;
        }

        public Builder titleTextColor(int color) {
            config.titleTextColor = color;
            return this;
        }

        public Builder singleSelect() {
            config.mutiSelect = false;
            return this;
        }

        public Builder mutiSelect() {
            config.mutiSelect = true;
            return this;
        }

        public Builder mutiSelectMaxSize(int max) {
            config.maxSize = max;
            return this;
        }

        /** The chosen (single) image comes back cut to its centred square. */
        public Builder crop() {
            config.crop = true;
            return this;
        }

        public Builder showCamera() {
            config.showCamera = true;
            return this;
        }

        /**
         * Accepted; the screens that pass a container show the chosen images themselves (their own
         * grid, or the uploaded head picture), so the container is not filled here.
         */
        public Builder setContainer(ViewGroup container) {
            return this;
        }

        public Builder setContainer(ViewGroup container, int rowImageCount, boolean isDelete) {
            return this;
        }

        public Builder pathList(ArrayList<String> pathList) {
            config.pathList = pathList;
            return this;
        }

        /** Folder under the external storage root where camera photos are saved. */
        public Builder filePath(String filePath) {
            config.filePath = filePath;
            return this;
        }

        public Builder requestCode(int requestCode) {
            config.requestCode = requestCode;
            return this;
        }

        public ImageConfig build() {
            return config;
        }
    }
}
