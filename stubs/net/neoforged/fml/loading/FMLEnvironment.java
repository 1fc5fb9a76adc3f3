// Stand-in of NeoForge FML 4 (stubs/): the physical side this JVM plays, set by the launcher. Not FML.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
    public static final boolean production = false;
}
