/*
 * Reads an H.264 sequence parameter set NAL unit to get the picture width, height and frame rate.
 * h264_decode_sps first strips emulation-prevention bytes in place, then walks the SPS fields with
 * three bit readers: u for fixed-width fields, Ue for unsigned Exp-Golomb codes and Se for signed
 * ones. All three readers share one bit cursor, passed as a one-element int array so that each
 * call advances it for the next. Results come back through one-element arrays too. Most fields are
 * read only to move the cursor past them.
 */
package com.pi.piandroiddecoder;

public class H264SPSParser {
    private static final String TAG = "";

    /**
     * Reads n bits, most significant first, and advances the cursor by n. Bits past the end of the
     * buffer count as zero, so a read never fails; it just yields zeros.
     */
    int u(int n, byte[] buffer, int[] position) {
        int i;
        int r = 0;

        for (i = 0; i < n; i++) {
            r <<= 1;

            if (position[0] / 8 < buffer.length && (buffer[position[0] / 8] & (0x80 >> (position[0] % 8))) != 0)
                r++;
            position[0]++;
        }
        return r;
    }

    /**
     * Decodes one Exp-Golomb code: it counts the leading zeros, skips the 1 that ends them, then
     * reads that many bits as a suffix, giving 2^zeros - 1 + suffix. For the bits 00111 there are
     * two zeros, then the 1, then the suffix 11 = 3, so the result is 4 - 1 + 3 = 6; a lone 1
     * gives 0. The bit limit is the smaller of size and the array length, and suffix bits beyond
     * it read as zero.
     */
    int Ue(byte[] buffer, int size, int[] position) {
        int zeroBits = 0;
        int value = 0;
        int i = 0;
        int bitLimit = Math.min(size, buffer.length) * 8;

        // count leading zero bits
        while ((position[0] < bitLimit) && ((buffer[position[0] / 8] & (0x80 >> (position[0] % 8))) == 0)) {
            zeroBits++;
            position[0]++;
        }

        position[0]++;
        for (i = 0; i < zeroBits; i++) {
            value <<= 1;
            if (position[0] < bitLimit && (buffer[position[0] / 8] & (0x80 >> (position[0] % 8))) != 0)
                value++;
            position[0]++;
        }
        return (1 << zeroBits) - 1 + value;
    }

    int Se(byte[] buffer, int size, int[] position) {
        int r = 0;
        r = Ue(buffer, size, position);


        // Maps the unsigned code to a signed value, with odd codes positive and even codes
        // negative: codes 0, 1, 2, 3, 4 give 0, 1, -1, 2, -2.
        if ((r % 2) == 0)
            return -(int) (Math.ceil((double) r / 2));
        else
            return (int) (Math.ceil((double) r / 2));
    }

    /**
     * Removes the 03 byte of each 00 00 03 sequence in place. It shifts the later bytes down by
     * one and decrements size[0] for each removal.
     */
    void de_emulation_prevention(byte[] buf, int[] size) {
        int i = 0, j = 0;
        int tmp_size = Math.min(size[0], buf.length);
        int val = 0;

        // remove the 0x03 byte of every 00 00 03 sequence
        for (i = 0; i < tmp_size - 2; i++) {
            // All three terms are non-negative, so the sum is zero only when the first two bytes
            // are 0 and the third is exactly 3.
            val = (buf[i] & 0xFF) + (buf[i + 1] & 0xFF) + ((buf[i + 2] & 0xFF) ^ 3);
            if (val == 0) {
                for (j = i + 2; j < tmp_size - 1; j++)
                    buf[j] = buf[j + 1];
                size[0]--;
            }
        }
    }

    /**
     * Returns false unless the first byte is a NAL header of type 7, so buf must begin at that
     * header with no start code in front. Width and height are set only when the type matches. fps
     * is zeroed first and stays 0 when there is no timing info. nLen shrinks by the number of
     * bytes removed.
     */
    boolean h264_decode_sps(byte[] buf, int[] nLen, int[] width, int[] height, int[] fps) {
        int[] StartBit = {0};
        fps[0] = 0;

        de_emulation_prevention(buf, nLen);
        int forbidden_zero_bit = u(1, buf, StartBit);
        int nal_ref_idc = u(2, buf, StartBit);
        int nal_unit_type = u(5, buf, StartBit);
        if (nal_unit_type == 7) {
            int profile_idc = u(8, buf, StartBit);
            int constraint_set0_flag = u(1, buf, StartBit);
            int constraint_set1_flag = u(1, buf, StartBit);
            int constraint_set2_flag = u(1, buf, StartBit);
            int constraint_set3_flag = u(1, buf, StartBit);
            int reserved_zero_4bits = u(4, buf, StartBit);
            int level_idc = u(8, buf, StartBit);
            /* sps_id = */Ue(buf, nLen[0], StartBit);

            // These profiles carry chroma format, bit depth and scaling-matrix fields before the
            // rest of the SPS; other profiles go straight to log2_max_frame_num.
            if (profile_idc == 100 || profile_idc == 110 ||
                    profile_idc == 122 || profile_idc == 144) {
                int chroma_format_idc = Ue(buf, nLen[0], StartBit);
                if (chroma_format_idc == 3)
                    /* residual_colour_transform_flag = */u(1, buf, StartBit);
                /* bit_depth_luma_minus8 = */Ue(buf, nLen[0], StartBit);
                /* bit_depth_chroma_minus8 = */Ue(buf, nLen[0], StartBit);
                /* qpprime_y_zero_transform_bypass_flag = */u(1, buf, StartBit);
                int seq_scaling_matrix_present_flag = u(1, buf, StartBit);

                int[] seq_scaling_list_present_flag = new int[8];
                if (seq_scaling_matrix_present_flag != 0) {
                    for (int i = 0; i < 8; i++) {
                        seq_scaling_list_present_flag[i] = u(1, buf, StartBit);
                        if (seq_scaling_list_present_flag[i] != 0) {
                            // scaling_list(): skip its 16 (4x4) or 64 (8x8) delta_scale values
                            int lastScale = 8, nextScale = 8;
                            // Lists 0 to 5 are 4x4 with 16 entries, and lists 6 and 7 are 8x8 with
                            // 64. Once nextScale reaches 0, no further deltas are read, because
                            // the rest of the list repeats lastScale.
                            for (int j = 0; j < (i < 6 ? 16 : 64); j++) {
                                if (nextScale != 0)
                                    nextScale = (lastScale + Se(buf, nLen[0], StartBit) + 256) % 256;
                                lastScale = (nextScale == 0) ? lastScale : nextScale;
                            }
                        }
                    }
                }
            }
            /* log2_max_frame_num_minus4 = */Ue(buf, nLen[0], StartBit);
            int pic_order_cnt_type = Ue(buf, nLen[0], StartBit);
            if (pic_order_cnt_type == 0) {
                /* log2_max_pic_order_cnt_lsb_minus4 = */Ue(buf, nLen[0], StartBit);
            } else if (pic_order_cnt_type == 1) {
                /* delta_pic_order_always_zero_flag = */u(1, buf, StartBit);
                /* offset_for_non_ref_pic = */Se(buf, nLen[0], StartBit);
                /* offset_for_top_to_bottom_field = */Se(buf, nLen[0], StartBit);
                int num_ref_frames_in_pic_order_cnt_cycle = Ue(buf, nLen[0], StartBit);
                // Rejects counts outside 0 to 255 before the array is sized; a corrupt code can
                // decode past the int range and wrap to a negative count.
                if (num_ref_frames_in_pic_order_cnt_cycle < 0 || num_ref_frames_in_pic_order_cnt_cycle > 255)
                    return false;
                int[] offset_for_ref_frame = new int[num_ref_frames_in_pic_order_cnt_cycle];
                for (int i = 0; i < num_ref_frames_in_pic_order_cnt_cycle; i++) {
                    offset_for_ref_frame[i] = Se(buf, nLen[0], StartBit);
                }
            }

            int num_ref_frames = Ue(buf, nLen[0], StartBit);
            /* gaps_in_frame_num_value_allowed_flag = */u(1, buf, StartBit);
            int pic_width_in_mbs_minus1 = Ue(buf, nLen[0], StartBit);
            int pic_height_in_map_units_minus1 = Ue(buf, nLen[0], StartBit);
            // Size in whole 16-pixel macroblocks. The crop offsets below are read only to move the
            // cursor, so minus1 values of 119 and 67 give 1920 x 1088, not a cropped 1080.
            width[0] = (pic_width_in_mbs_minus1 + 1) * 16;
            height[0] = (pic_height_in_map_units_minus1 + 1) * 16;
            int frame_mbs_only_flag = u(1, buf, StartBit);
            if (frame_mbs_only_flag == 0)
                /*mb_adaptive_frame_field_flag = */u(1, buf, StartBit);
            /*direct_8x8_inference_flag = */u(1, buf, StartBit);
            int frame_cropping_flag = u(1, buf, StartBit);
            if (frame_cropping_flag != 0) {
                /* frame_crop_left_offset = */Ue(buf, nLen[0], StartBit);
                /* frame_crop_right_offset = */Ue(buf, nLen[0], StartBit);
                /* frame_crop_top_offset = */Ue(buf, nLen[0], StartBit);
                /* frame_crop_bottom_offset = */Ue(buf, nLen[0], StartBit);
            }
            int vui_parameter_present_flag = u(1, buf, StartBit);
            if (vui_parameter_present_flag != 0) {
                int aspect_ratio_info_present_flag = u(1, buf, StartBit);
                if (aspect_ratio_info_present_flag != 0) {
                    int aspect_ratio_idc = u(8, buf, StartBit);

                    if (aspect_ratio_idc == 255) {
                        /*sar_width =*/
                        u(16, buf, StartBit);
                        /*sar_height =*/
                        u(16, buf, StartBit);
                    }
                }

                int overscan_info_present_flag = u(1, buf, StartBit);
                if (overscan_info_present_flag != 0)
                    /*overscan_appropriate_flag = */u(1, buf, StartBit);

                int video_signal_type_present_flag = u(1, buf, StartBit);
                if (video_signal_type_present_flag != 0) {
                    /*video_format = */u(3, buf, StartBit);
                    /*video_full_range_flag =*/
                    u(1, buf, StartBit);
                    int colour_description_present_flag = u(1, buf, StartBit);
                    if (colour_description_present_flag != 0) {
                        /*colour_primaries =*/
                        u(8, buf, StartBit);
                        /*trans_characteristics =*/
                        u(8, buf, StartBit);
                        /*matrix_coefficients =*/
                        u(8, buf, StartBit);
                    }
                }

                int chroma_loc_info_present_flag = u(1, buf, StartBit);
                if (chroma_loc_info_present_flag != 0) {
                    /*chroma_sample_loc_type_top_field = */Ue(buf, nLen[0], StartBit);
                    /*chroma_sample_loc_type_bottom_field = */Ue(buf, nLen[0], StartBit);
                }

                int timing_info_present_flag = u(1, buf, StartBit);
                if (timing_info_present_flag != 0) {
                    int num_units_in_tick = u(32, buf, StartBit);
                    int time_scale = u(32, buf, StartBit);
                    // Skipped when num_units_in_tick is 0, which leaves fps at 0. The division is
                    // integer: a time_scale of 60000 over 1001 ticks gives 59, which is halved
                    // below to 29.
                    if (num_units_in_tick != 0)
                        fps[0] = time_scale / num_units_in_tick;

                    int fixed_frame_rate_flag = u(1, buf, StartBit);
                    // A frame lasts two clock ticks, whatever fixed_frame_rate_flag says.
                    fps[0] = fps[0] / 2;
                }
            }
            return true;
        } else
            return false;
    }

}
