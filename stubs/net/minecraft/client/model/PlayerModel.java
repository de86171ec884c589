// Stand-in for Minecraft's PlayerModel (stubs/ host, not part of the mod): the humanoid model with wide or slim arms.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    /** Slim only shapes the mesh (see m_170825_), which root was already baked from. */
    public PlayerModel(ModelPart root, boolean slim) { super(root); }

    /** The humanoid mesh; slim arms are 3 px wide instead of 4, and the left arm has its own texture area. */
    public static MeshDefinition m_170825_(CubeDeformation deformation, boolean slim) {
        MeshDefinition mesh = HumanoidModel.m_170681_(deformation, 0);
        int w = slim ? 3 : 4;
        float y = slim ? 2.5F : 2;
        mesh.m_171576_().m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(32, 48).m_171488_(-1, -2, -2, w, 12, 4, deformation), PartPose.m_171419_(5, y, 0));
        mesh.m_171576_().m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(slim ? -2 : -3, -2, -2, w, 12, 4, deformation), PartPose.m_171419_(-5, y, 0));
        return mesh;
    }
}
