package dev.ixroza.kirara;

/**
 * Pure rules used by Love Rendezvous.
 */
public final class StarRules {
   /**
    * Only the pair 0 and 4, in either order, does not interact.
    */
   public static boolean interacts(int left, int right) {
      return (left != 0 || right != 4) && (left != 4 || right != 0);
   }

   public static boolean repels(int a, int b) {
      // Values exactly one apart repel.
      return Math.abs(a - b) == 1;
   }

   public static boolean available(int move, int ownedColours) {
      // Moves 0 to 2 and 8 are always available. Moves 3 up to 2 + ownedColours are available when
      // owned.
      return move < 3 || move == 8 || move < 3 + ownedColours;
   }

   public static int next(int current, int direction, int ownedColours) {
      int next = current;
      do {
         // floorMod wraps 0 - 1 to 8. From 2 going forward with no colours, 3 to 7 are skipped and
         // 8 is returned.
         next = Math.floorMod(next + direction, 9);
      } while (!available(next, ownedColours));
      return next;
   }

   /**
    * -1 = out of range, 2 = equal CE, 1 = the first side has more CE,
    * 0 = the second side has more CE
    */
   public static int pulled(double firstCe, double secondCe, double distance) {
      // Valid range is 1.4 to 100 inclusive.
      if (distance > 100.0D || distance < 1.4D) {
         return -1;
      }
      if (firstCe == secondCe) {
         return 2;
      }
      return firstCe > secondCe ? 1 : 0;
   }
}
