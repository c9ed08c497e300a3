/*
 * Menu that ConfigPetScreen is typed on: it stores inventory.field_7546 and the world obtained
 * from it, answers true to method_7597 for anyone, and returns the same class_1799 constant for
 * every index given to method_7601.
 */
package fr.branonix.chapochapo.feature.pet;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3917;

public class ConfigPetMenu extends class_1703 {
   public final class_1937 world;
   public final class_1657 entity;

   public ConfigPetMenu(int id, class_1661 inventory) {
      super(class_3917.field_17333, id);
      this.entity = inventory.field_7546;
      this.world = inventory.field_7546.method_73183();
   }

   public boolean method_7597(class_1657 player) {
      return true;
   }

   public class_1799 method_7601(class_1657 player, int index) {
      return class_1799.field_8037;
   }
}
