// Stand-in of NeoForge FML 4 (stubs/): a config specification. Not FML. (placeholder: the config helper fills it)
package net.neoforged.fml.config;

public interface IConfigSpec {
}
