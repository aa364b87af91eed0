// Stand-in for Minecraft 1.21 (host program, not rebuilt here): TradeOfferList.
package net.minecraft;

public class class_1916 extends java.util.ArrayList<class_1914> {
}
