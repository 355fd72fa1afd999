/*
 * Turns a saved file into a success message that shows the file's path relative to the storage
 * root. The text is written into the shared holder, not returned.
 */
package app.ruler.capture;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class SaveFileLambda extends Lambda implements Function1 {
    public final Ref.ObjectRef<String> resultRef;

    public SaveFileLambda(Ref.ObjectRef<String> resultRef) {
        super(1);
        this.resultRef = resultRef;
    }

    @Override
    public Object invoke(Object p1) {
        File file = (File)p1;
        Intrinsics.checkNotNullParameter(file, "it");
        String path = file.getAbsolutePath();
        // keep only the part of the path below the storage root
        int endIndex = StringsKt.indexOf(path, "0/", 0, false);
        // For "/storage/emulated/0/Pictures/a.jpg", indexOf gives 18 and the substring from 19 is
        // "/Pictures/a.jpg". The first "0/" anywhere in the path wins, and if none is found, -1 +
        // 1 keeps the whole path.
        String fileName = path.substring(endIndex + 1);
        resultRef.element = "保存成功，保存路径：内部存储" + fileName;
        return Unit.INSTANCE;
    }
}
