// Stand-in for Minecraft's player renderer, the Mixin's target (its method_4215 renders a player).
package net.minecraft;

public class class_1007 {}
