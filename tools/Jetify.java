import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * What Jetifier does, for the classes of an AAR built against the support library (SmartRefresh
 * 2.0.5): rewrites the support class names in each class file's constant pool to their androidx
 * and material names. Usage: java Jetify.java DIR CLASS_FILE... (paths relative to DIR)
 */
public class Jetify {

    private static final String[][] MAP = {
            {"android/support/annotation/", "androidx/annotation/"},
            {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
            {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
            {"android/support/v4/app/", "androidx/fragment/app/"},
            {"android/support/v4/content/", "androidx/core/content/"},
            {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"android/support/v4/view/", "androidx/core/view/"},
            {"android/support/v4/widget/", "androidx/core/widget/"},
            {"android/support/v7/widget/", "androidx/recyclerview/widget/"},
    };

    public static void main(String[] args) throws IOException {
        for (int i = 1; i < args.length; i++) {
            Path file = Path.of(args[0], args[i]);
            Files.write(file, rewrite(Files.readAllBytes(file)));
        }
    }

    // Only Utf8 entries change; the rest of the pool and of the class is copied as it is.
    private static byte[] rewrite(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(bytes));
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(bytes.length + 256);
        DataOutputStream out = new DataOutputStream(buffer);
        out.writeLong(in.readLong()); // magic, minor and major version
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1:
                    out.writeUTF(map(in.readUTF()));
                    break;
                case 7: case 8: case 16: case 19: case 20:
                    out.writeShort(in.readUnsignedShort());
                    break;
                case 15:
                    out.writeByte(in.readUnsignedByte());
                    out.writeShort(in.readUnsignedShort());
                    break;
                case 5: case 6:
                    out.writeLong(in.readLong());
                    i++;
                    break;
                default: // 3, 4, 9, 10, 11, 12, 17, 18
                    out.writeInt(in.readInt());
            }
        }
        in.transferTo(out);
        return buffer.toByteArray();
    }

    private static String map(String value) {
        for (String[] pair : MAP) {
            value = value.replace(pair[0], pair[1]);
        }
        return value;
    }
}
