// Stand-in for the EaseMob chat SDK's ImageMessageBody: the picture of an image message, kept as a
// local file (a received picture is written into the app's files dir).
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends MessageBody {

    private final String fileName;
    private final String localUrl;

    public ImageMessageBody(File imageFile) {
        this(imageFile.getName(), imageFile.getAbsolutePath());
    }

    ImageMessageBody(String fileName, String localUrl) {
        this.fileName = fileName;
        this.localUrl = localUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }
}
