// Stand-in for Minecraft's player renderer, the Mixin target.
package net.minecraft;

public class class_1007 {}
