// Stand-in of PMWeather (stubs/): the data PMWeather attaches to chunks: soil moisture (0 to 100), which a run sets
// on a chunk as rain would. Not PMWeather.
package dev.protomanly.pmweather.data;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;

public class DataAttachments {
    private static final AttachmentType<Float> MOISTURE_TYPE = AttachmentType.builder(() -> 0.0F).build();
    public static final Supplier<AttachmentType<Float>> MOISTURE = () -> MOISTURE_TYPE;
}
