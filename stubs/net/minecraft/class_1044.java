// Stand-in for Minecraft's texture base class.
package net.minecraft;

public abstract class class_1044 {}
