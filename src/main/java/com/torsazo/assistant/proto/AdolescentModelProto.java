/*
 * Defines three protobuf messages and their builders on top of GeneratedMessageV3: a request with
 * a switch flag and a password string, a data record that adds two daily flags, and a response
 * carrying an error code, an error message and an optional nested data record. Bytes enter through
 * each type's static parseFrom methods, which hand a CodedInputStream to that type's PARSER; its
 * private constructor reads tags into fields. Builders set or merge values, and buildPartial
 * copies them into a new message. writeTo and getSerializedSize emit only non-default fields.
 * Reflective access relies on descriptors built once by the outer static initializer.
 */
package com.torsazo.assistant.proto;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.ExtensionRegistry;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import com.google.protobuf.ExtensionRegistryLite;

/**
 * Holder for the three message classes, their read-only interfaces and the shared descriptor
 * state; the private constructor keeps it from being instantiated, so everything is reached
 * through static members.
 */
public final class AdolescentModelProto {
    /**
     * Not final because it is assigned from inside the assigner callback in the static initializer
     * rather than by a direct assignment; getDescriptor and the per-message descriptor lookups all
     * read it afterwards.
     */
    private static Descriptors.FileDescriptor descriptor;
    /**
     * Descriptor and accessor-table pairs, one per message, filled in the static initializer by
     * position in the file descriptor's message list: request at index 0, data at 1, response at
     * 2. Each message class and its Builder read its pair in getDescriptor and
     * internalGetFieldAccessorTable.
     */
    private static final Descriptors.Descriptor internal_static_com_torsazo_assistant_proto_AdolescentModelReq_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_torsazo_assistant_proto_AdolescentModelReq_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_com_torsazo_assistant_proto_AdolescentModelData_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_torsazo_assistant_proto_AdolescentModelData_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_com_torsazo_assistant_proto_AdolescentModelResp_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_torsazo_assistant_proto_AdolescentModelResp_fieldAccessorTable;

    private AdolescentModelProto() {
    }

    /**
     * The cast only selects the lite overload, since ExtensionRegistry is a subclass of
     * ExtensionRegistryLite, so both entry points share one body.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    /**
     * Registers nothing, so the registry passed in is left as it was; callers can still invoke it
     * uniformly with other message files.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Read-only view shared by AdolescentModelData and its Builder, so code that only reads the
     * four fields can accept either a built message or one still being edited; several members
     * restate MessageOrBuilder methods without changing them.
     */
    public interface AdolescentModelDataOrBuilder extends MessageOrBuilder {
        List<String> findInitializationErrors();

        boolean getAlertToday();

        @Override
        Map<Descriptors.FieldDescriptor, Object> getAllFields();

        @Override
        Message getDefaultInstanceForType();

        @Override
        Descriptors.Descriptor getDescriptorForType();

        @Override
        Object getField(Descriptors.FieldDescriptor fieldDescriptor);

        String getInitializationErrorString();

        /**
         * Same value as getMd5Password, but as its UTF-8 encoded bytes; implementations cache
         * whichever form was asked for last.
         */
        String getMd5Password();

        ByteString getMd5PasswordBytes();

        Descriptors.FieldDescriptor getOneofFieldDescriptor(Descriptors.OneofDescriptor oneof);

        boolean getOverLimitToday();

        Object getRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i);

        int getRepeatedFieldCount(Descriptors.FieldDescriptor fieldDescriptor);

        boolean getSwitchStatus();

        @Override
        UnknownFieldSet getUnknownFields();

        @Override
        boolean hasField(Descriptors.FieldDescriptor fieldDescriptor);

        boolean hasOneof(Descriptors.OneofDescriptor oneof);

        @Override
        boolean isInitialized();
    }

    /**
     * Read-only view of the response shared by the message and its Builder; getModelData never
     * returns null but yields an empty default record when the field is absent, so hasModelData is
     * the only way to tell "absent" from "present but empty".
     */
    public interface AdolescentModelRespOrBuilder extends MessageOrBuilder {
        List<String> findInitializationErrors();

        @Override
        Map<Descriptors.FieldDescriptor, Object> getAllFields();

        @Override
        Message getDefaultInstanceForType();

        @Override
        Descriptors.Descriptor getDescriptorForType();

        int getErrCode();

        String getErrMsg();

        ByteString getErrMsgBytes();

        @Override
        Object getField(Descriptors.FieldDescriptor fieldDescriptor);

        String getInitializationErrorString();

        AdolescentModelData getModelData();

        AdolescentModelDataOrBuilder getModelDataOrBuilder();

        Descriptors.FieldDescriptor getOneofFieldDescriptor(Descriptors.OneofDescriptor oneof);

        Object getRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i);

        int getRepeatedFieldCount(Descriptors.FieldDescriptor fieldDescriptor);

        @Override
        UnknownFieldSet getUnknownFields();

        @Override
        boolean hasField(Descriptors.FieldDescriptor fieldDescriptor);

        boolean hasModelData();

        boolean hasOneof(Descriptors.OneofDescriptor oneof);

        @Override
        boolean isInitialized();
    }

    /**
     * Read-only view of the request shared by AdolescentModelReq and its Builder; it exposes the
     * same two fields that also open the data record.
     */
    public interface AdolescentModelReqOrBuilder extends MessageOrBuilder {
        List<String> findInitializationErrors();

        @Override
        Map<Descriptors.FieldDescriptor, Object> getAllFields();

        @Override
        Message getDefaultInstanceForType();

        @Override
        Descriptors.Descriptor getDescriptorForType();

        @Override
        Object getField(Descriptors.FieldDescriptor fieldDescriptor);

        String getInitializationErrorString();

        String getMd5Password();

        ByteString getMd5PasswordBytes();

        Descriptors.FieldDescriptor getOneofFieldDescriptor(Descriptors.OneofDescriptor oneof);

        Object getRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int i);

        int getRepeatedFieldCount(Descriptors.FieldDescriptor fieldDescriptor);

        boolean getSwitchStatus();

        @Override
        UnknownFieldSet getUnknownFields();

        @Override
        boolean hasField(Descriptors.FieldDescriptor fieldDescriptor);

        boolean hasOneof(Descriptors.OneofDescriptor oneof);

        @Override
        boolean isInitialized();
    }

    /**
     * Immutable data record with four proto3 scalar fields numbered 1 to 4: three booleans and a
     * UTF-8 string. Scalars have no presence bit, so false and the empty string mean both "unset"
     * and "set to the default", and neither is written to the wire.
     */
    public static final class AdolescentModelData extends GeneratedMessageV3 implements AdolescentModelDataOrBuilder {
        /**
         * Field numbers feed the wire tags the parser matches: tag = number << 3 | wire type. For
         * this field, 3 << 3 | 0 (varint) gives 24; for the string field 2, 2 << 3 | 2
         * (length-delimited) gives 18.
         */
        public static final int ALERT_TODAY_FIELD_NUMBER = 3;
        public static final int MD5_PASSWORD_FIELD_NUMBER = 2;
        public static final int OVER_LIMIT_TODAY_FIELD_NUMBER = 4;
        public static final int SWITCH_STATUS_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0;
        private boolean alertToday_;
        /**
         * Memo for isInitialized: -1 means not yet checked, 1 means initialized, 0 means not. The
         * shown code only ever stores -1 or 1.
         */
        private byte memoizedIsInitialized;
        /**
         * Holds either a String or a ByteString; the two getters convert on demand and store the
         * converted form back. It is volatile so that a form cached by one thread is published
         * whole to others reading the same message.
         */
        private volatile Object md5Password_;
        private boolean overLimitToday_;
        private boolean switchStatus_;
        /**
         * Shared all-defaults instance returned by getDefaultInstance and by getModelData of an
         * empty response. It also serves as the identity check that lets toBuilder and
         * Builder.mergeFrom skip copying.
         */
        private static final AdolescentModelData DEFAULT_INSTANCE = new AdolescentModelData();
        /**
         * Each parse creates a fresh message through the private stream constructor.
         * AbstractParser layers the byte-array, ByteString and delimited variants on top of this
         * single method.
         */
        private static final Parser<AdolescentModelData> PARSER = new AbstractParser<AdolescentModelData>() {
            @Override
            public AdolescentModelData parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new AdolescentModelData(input, extensionRegistry);
            }
        };

        /**
         * Used only by Builder.buildPartial, which assigns every field right after this returns;
         * the memo starts at -1 so isInitialized computes it on first call.
         */
        private AdolescentModelData(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
        }

        /**
         * Sets every field to its default. The stream constructor calls this first, so any field
         * missing from the input keeps these values.
         */
        private AdolescentModelData() {
            this.memoizedIsInitialized = (byte) -1;
            this.switchStatus_ = false;
            this.md5Password_ = "";
            this.alertToday_ = false;
            this.overLimitToday_ = false;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        /**
         * A field that occurs more than once keeps its last value, because each matching tag
         * simply overwrites the field. On any read failure the partly filled instance is attached
         * to the thrown exception, so Builder.mergeFrom can still merge what was read before the
         * error.
         */
        private AdolescentModelData(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            boolean done = false;
            try {
                // Reads fields until the end tag or a field that cannot be skipped.
                while (!done) {
                    // readTag yields 0 once the input is exhausted, which ends the loop normally.
                    // Tag 8 is field 1 with wire type 0, i.e. 1 << 3 | 0.
                    int tag = input.readTag();
                    if (tag == 0) {
                        done = true;
                    } else if (tag == 8) {
                        this.switchStatus_ = input.readBool();
                    } else if (tag == 18) {
                        this.md5Password_ = input.readStringRequireUtf8();
                    } else if (tag == 24) {
                        this.alertToday_ = input.readBool();
                    } else if (tag == 32) {
                        this.overLimitToday_ = input.readBool();
                    } else if (!input.skipField(tag)) {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Parsing errors keep their type but carry this partially read message.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e2) {
                // Other I/O failures are wrapped, so the parser only ever throws
                // InvalidProtocolBufferException, again with the partial message attached.
                throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
            } finally {
                // Runs on both success and failure, so the instance handed out through an
                // exception is also finished.
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return AdolescentModelProto.internal_static_com_torsazo_assistant_proto_AdolescentModelData_descriptor;
        }

        @Override
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            // ensureFieldAccessorsInitialized binds the table's names to methods of the message
            // and Builder classes on the first call; later calls reuse the bound table. Reflective
            // getField and setField go through it.
            return AdolescentModelProto.internal_static_com_torsazo_assistant_proto_AdolescentModelData_fieldAccessorTable.ensureFieldAccessorsInitialized(AdolescentModelData.class, Builder.class);
        }

        @Override
        public boolean getSwitchStatus() {
            return this.switchStatus_;
        }

        @Override
        public String getMd5Password() {
            Object ref = this.md5Password_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.md5Password_ = s;
            return s;
        }

        @Override
        public ByteString getMd5PasswordBytes() {
            Object ref = this.md5Password_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.md5Password_ = b;
            return b;
        }

        @Override
        public boolean getAlertToday() {
            return this.alertToday_;
        }

        @Override
        public boolean getOverLimitToday() {
            return this.overLimitToday_;
        }

        /**
         * None of the four fields is required, so the first call records 1 and every call returns
         * true.
         */
        @Override
        public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            if (b == 1) {
                return true;
            }
            if (b == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes fields in ascending number order and leaves out any field at its default. For
         * example, a record with only alertToday true is written as the two bytes 0x18 0x01: tag
         * 24, then value 1. The default record writes nothing at all.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            boolean z = this.switchStatus_;
            if (z) {
                output.writeBool(1, z);
            }
            // The emptiness test goes through the byte form, which caches the encoding;
            // writeString accepts either the String or the ByteString held in the field.
            if (!getMd5PasswordBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, this.md5Password_);
            }
            boolean z2 = this.alertToday_;
            if (z2) {
                output.writeBool(3, z2);
            }
            boolean z3 = this.overLimitToday_;
            if (z3) {
                output.writeBool(4, z3);
            }
        }

        /**
         * Cached in memoizedSize, where -1 means not computed yet; the conditions must stay
         * identical to writeTo or length prefixes would disagree with the bytes written. Example:
         * switchStatus true costs 2 bytes (tag plus value), and a 5-character ASCII password costs
         * 1 tag byte + 1 length byte + 5 = 7, for a total of 9.
         */
        @Override
        public int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1) {
                return i;
            }
            int size = 0;
            boolean z = this.switchStatus_;
            if (z) {
                size = 0 + CodedOutputStream.computeBoolSize(1, z);
            }
            if (!getMd5PasswordBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, this.md5Password_);
            }
            boolean z2 = this.alertToday_;
            if (z2) {
                size += CodedOutputStream.computeBoolSize(3, z2);
            }
            boolean z3 = this.overLimitToday_;
            if (z3) {
                size += CodedOutputStream.computeBoolSize(4, z3);
            }
            this.memoizedSize = size;
            return size;
        }

        /**
         * Compares field by field against another AdolescentModelData, with the password compared
         * as decoded strings, so a String-backed and a ByteString-backed instance with the same
         * text are equal. Other types fall back to the base implementation.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof AdolescentModelData)) {
                return super.equals(obj);
            }
            AdolescentModelData other = (AdolescentModelData) obj;
            return (((getSwitchStatus() == other.getSwitchStatus()) && getMd5Password().equals(other.getMd5Password())) && getAlertToday() == other.getAlertToday()) && getOverLimitToday() == other.getOverLimitToday();
        }

        /**
         * Cached in memoizedHashCode, where 0 means not computed, so a hash that happens to be 0
         * is recomputed on each call. The descriptor's hash is mixed first; then, for each field,
         * its number is folded in with factor 37 and its value with factor 53.
         * Internal.hashBoolean contributes 1231 for true and 1237 for false. The same fields as
         * equals are used, so equal records hash alike.
         */
        @Override
        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hash = ((((((((((((((((((779 + getDescriptorForType().hashCode()) * 37) + 1) * 53) + Internal.hashBoolean(getSwitchStatus())) * 37) + 2) * 53) + getMd5Password().hashCode()) * 37) + 3) * 53) + Internal.hashBoolean(getAlertToday())) * 37) + 4) * 53) + Internal.hashBoolean(getOverLimitToday())) * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        /**
         * The ByteString and byte[] variants throw InvalidProtocolBufferException directly. The
         * stream variants below go through parseWithIOException, which surfaces a wrapped I/O
         * failure as its original IOException.
         */
        public static AdolescentModelData parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AdolescentModelData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AdolescentModelData parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AdolescentModelData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AdolescentModelData parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AdolescentModelData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * follow one another on one stream. At a clean end of stream it returns null instead of
         * throwing.
         */
        public static AdolescentModelData parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static AdolescentModelData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static AdolescentModelData parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AdolescentModelData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Goes through the default instance's toBuilder, which hands back an empty Builder without
         * running a merge.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Only the prototype's non-default fields are copied, per the merge rules in
         * Builder.mergeFrom; for scalar-only records this yields a copy with the same values.
         */
        public static Builder newBuilder(AdolescentModelData prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * The default instance gets a blank builder directly, since merging its all-default fields
         * would change nothing.
         */
        @Override
        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        /**
         * Used when this record is edited inside a parent builder; the parent is notified through
         * onChanged on each change.
         */
        @Override
        public Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        /**
         * Mutable counterpart of AdolescentModelData that keeps its own copy of the four fields.
         * buildPartial snapshots them into a new immutable message, so later edits do not affect
         * messages already built.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements AdolescentModelDataOrBuilder {
            private boolean alertToday_;
            /**
             * Like the message field, this holds a String or a ByteString, converted lazily by the
             * getters.
             */
            private Object md5Password_ = "";
            private boolean overLimitToday_;
            private boolean switchStatus_;

            public static final Descriptors.Descriptor getDescriptor() {
                return AdolescentModelProto.internal_static_com_torsazo_assistant_proto_AdolescentModelData_descriptor;
            }

            @Override
            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return AdolescentModelProto.internal_static_com_torsazo_assistant_proto_AdolescentModelData_fieldAccessorTable.ensureFieldAccessorsInitialized(AdolescentModelData.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean unused = GeneratedMessageV3.alwaysUseFieldBuilders;
            }

            /**
             * Resets base-class state and then every field to the same defaults the no-argument
             * message constructor uses, so a cleared builder builds a record equal to the default
             * instance.
             */
            @Override
            public Builder clear() {
                super.clear();
                this.switchStatus_ = false;
                this.md5Password_ = "";
                this.alertToday_ = false;
                this.overLimitToday_ = false;
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return AdolescentModelProto.internal_static_com_torsazo_assistant_proto_AdolescentModelData_descriptor;
            }

            @Override
            public AdolescentModelData getDefaultInstanceForType() {
                return AdolescentModelData.getDefaultInstance();
            }

            /**
             * isInitialized is always true for this type, so this returns the buildPartial result;
             * the exception path exists only to satisfy the builder contract.
             */
            @Override
            public AdolescentModelData build() {
                AdolescentModelData result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            }

            /**
             * Copies the fields without any check. The password reference is shared rather than
             * copied, which is harmless because String and ByteString are both immutable. onBuilt
             * tells the base class that the current state has been handed out, which matters when
             * this builder is nested under a parent.
             */
            @Override
            public AdolescentModelData buildPartial() {
                AdolescentModelData result = new AdolescentModelData(this);
                result.switchStatus_ = this.switchStatus_;
                result.md5Password_ = this.md5Password_;
                result.alertToday_ = this.alertToday_;
                result.overLimitToday_ = this.overLimitToday_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            /**
             * A message of this exact type takes the typed fast path; any other message is merged
             * reflectively by the base class through the descriptor.
             */
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof AdolescentModelData) {
                    return mergeFrom((AdolescentModelData) other);
                }
                super.mergeFrom(other);
                return this;
            }

            /**
             * Proto3 merge rules: only fields of other that differ from their defaults overwrite
             * this builder, so merging can never reset a field to false or empty. Example: if this
             * has switchStatus true and password "a", and other has switchStatus false and
             * password "b", the result is true and "b". Merging the default instance returns at
             * once.
             */
            public Builder mergeFrom(AdolescentModelData other) {
                if (other == AdolescentModelData.getDefaultInstance()) {
                    return this;
                }
                if (other.getSwitchStatus()) {
                    setSwitchStatus(other.getSwitchStatus());
                }
                if (!other.getMd5Password().isEmpty()) {
                    // Copies the raw stored form. The getMd5Password call just above has already
                    // converted it to a String, so the builder receives text rather than bytes.
                    this.md5Password_ = other.md5Password_;
                    onChanged();
                }
                if (other.getAlertToday()) {
                    setAlertToday(other.getAlertToday());
                }
                if (other.getOverLimitToday()) {
                    setOverLimitToday(other.getOverLimitToday());
                }
                // Notifies once more even when no field was copied, so a parent builder is marked
                // as changed after any merge of a non-default message.
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * When parsing fails partway, the finally block still merges whatever was read before
             * the failure. The builder therefore keeps those fields, and the error is then
             * rethrown; unwrapIOException restores the underlying IOException when one caused the
             * failure.
             */
            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                AdolescentModelData parsedMessage = null;
                try {
                    parsedMessage = (AdolescentModelData) AdolescentModelData.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (AdolescentModelData) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public boolean getSwitchStatus() {
                return this.switchStatus_;
            }

            /**
             * Each setter and clearer calls onChanged, which propagates to a parent builder when
             * this one is nested.
             */
            public Builder setSwitchStatus(boolean value) {
                this.switchStatus_ = value;
                onChanged();
                return this;
            }

            public Builder clearSwitchStatus() {
                this.switchStatus_ = false;
                onChanged();
                return this;
            }

            @Override
            public String getMd5Password() {
                Object ref = this.md5Password_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.md5Password_ = s;
                return s;
            }

            @Override
            public ByteString getMd5PasswordBytes() {
                Object ref = this.md5Password_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.md5Password_ = b;
                return b;
            }

            /**
             * A null argument reaches throw null, which raises a NullPointerException and leaves
             * the builder unchanged.
             */
            public Builder setMd5Password(String value) {
                if (value != null) {
                    this.md5Password_ = value;
                    onChanged();
                    return this;
                }
                throw null;
            }

            /**
             * Resets to the default instance's value, the same one that clear stores directly.
             */
            public Builder clearMd5Password() {
                this.md5Password_ = AdolescentModelData.getDefaultInstance().getMd5Password();
                onChanged();
                return this;
            }

            /**
             * checkByteStringIsUtf8 throws IllegalArgumentException for bytes that are not valid
             * UTF-8, so a built message always holds decodable text. The bytes are stored as given
             * and decoded only when read as a String.
             */
            public Builder setMd5PasswordBytes(ByteString value) {
                if (value != null) {
                    AbstractMessageLite.checkByteStringIsUtf8(value);
                    this.md5Password_ = value;
                    onChanged();
                    return this;
                }
                throw null;
            }

            @Override
            public boolean getAlertToday() {
                return this.alertToday_;
            }

            public Builder setAlertToday(boolean value) {
                this.alertToday_ = value;
                onChanged();
                return this;
            }

            public Builder clearAlertToday() {
                this.alertToday_ = false;
                onChanged();
                return this;
            }

            @Override
            public boolean getOverLimitToday() {
                return this.overLimitToday_;
            }

            public Builder setOverLimitToday(boolean value) {
                this.overLimitToday_ = value;
                onChanged();
                return this;
            }

            public Builder clearOverLimitToday() {
                this.overLimitToday_ = false;
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }
        }

        public static AdolescentModelData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public AdolescentModelData getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * The same instance as PARSER, exposed so that enclosing messages, such as the response's
         * field 3, can parse this record.
         */
        public static Parser<AdolescentModelData> parser() {
            return PARSER;
        }

        @Override
        public Parser<AdolescentModelData> getParserForType() {
            return PARSER;
        }
    }

    /**
     * Immutable request with the same two fields, numbers and types as fields 1 and 2 of
     * AdolescentModelData. Its bytes therefore parse as a data record with both daily flags false,
     * and a data record parsed as a request loses fields 3 and 4.
     */
    public static final class AdolescentModelReq extends GeneratedMessageV3 implements AdolescentModelReqOrBuilder {
        public static final int MD5_PASSWORD_FIELD_NUMBER = 2;
        public static final int SWITCH_STATUS_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0;
        /**
         * Memo with the same meaning as in the data record: -1 unchecked, 1 initialized.
         */
        private byte memoizedIsInitialized;
        /**
         * String or ByteString, converted and cached by the two getters below.
         */
        private volatile Object md5Password_;
        private boolean switchStatus_;
        private static final AdolescentModelReq DEFAULT_INSTANCE = new AdolescentModelReq();
        /**
         * Each parse builds a new request through the stream constructor.
         */
        private static final Parser<AdolescentModelReq> PARSER = new AbstractParser<AdolescentModelReq>() {
            @Override
            public AdolescentModelReq parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new AdolescentModelReq(input, extensionRegistry);
            }
        };

        private AdolescentModelReq(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
        }

        /**
         * Defaults constructor, also run first by the stream constructor, so fields absent from
         * the input stay false and empty.
         */
        private AdolescentModelReq() {
            this.memoizedIsInitialized = (byte) -1;
            this.switchStatus_ = false;
            this.md5Password_ = "";
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        /**
         * Recognises only tags 8 and 18. Tags such as 24 and 32, present in a data record's
         * encoding, take the skipField branch and are dropped. On failure, the partly read request
         * rides on the exception.
         */
        private AdolescentModelReq(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            boolean done = false;
            try {
                // Reads fields until the end tag or a field that cannot be skipped.
                while (!done) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        done = true;
                    } else if (tag == 8) {
                        // Tag 8 is 1 << 3 | 0: field 1 as a varint boolean.
                        this.switchStatus_ = input.readBool();
                    } else if (tag == 18) {
                        // Tag 18 is 2 << 3 | 2: field 2 as length-delimited UTF-8, rejected with
                        // InvalidProtocolBufferException if the bytes are malformed.
                        this.md5Password_ = input.readStringRequireUtf8();
                    } else if (!input.skipField(tag)) {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e2) {
                throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return AdolescentModelProto.internal_static_com_torsazo_assistant_proto_AdolescentModelReq_descriptor;
        }

        @Override
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AdolescentModelProto.internal_static_com_torsazo_assistant_proto_AdolescentModelReq_fieldAccessorTable.ensureFieldAccessorsInitialized(AdolescentModelReq.class, Builder.class);
        }

        @Override
        public boolean getSwitchStatus() {
            return this.switchStatus_;
        }

        @Override
        public String getMd5Password() {
            Object ref = this.md5Password_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.md5Password_ = s;
            return s;
        }

        @Override
        public ByteString getMd5PasswordBytes() {
            Object ref = this.md5Password_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.md5Password_ = b;
            return b;
        }

        /**
         * Neither field is required, so this always settles on true.
         */
        @Override
        public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            if (b == 1) {
                return true;
            }
            if (b == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Omits default values, so an empty request serialises to zero bytes; with switchStatus
         * true alone it is the two bytes 0x08 0x01.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            boolean z = this.switchStatus_;
            if (z) {
                output.writeBool(1, z);
            }
            if (!getMd5PasswordBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, this.md5Password_);
            }
        }

        /**
         * Must mirror writeTo. Example: switchStatus true plus a 3-character ASCII password gives
         * 2 + (1 + 1 + 3) = 7. The result is cached in memoizedSize, where -1 means not yet
         * computed.
         */
        @Override
        public int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1) {
                return i;
            }
            int size = 0;
            boolean z = this.switchStatus_;
            if (z) {
                size = 0 + CodedOutputStream.computeBoolSize(1, z);
            }
            if (!getMd5PasswordBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, this.md5Password_);
            }
            this.memoizedSize = size;
            return size;
        }

        /**
         * The password is compared as decoded text, so the stored form does not affect equality.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof AdolescentModelReq)) {
                return super.equals(obj);
            }
            AdolescentModelReq other = (AdolescentModelReq) obj;
            return (getSwitchStatus() == other.getSwitchStatus()) && getMd5Password().equals(other.getMd5Password());
        }

        /**
         * Same mixing scheme as the data record but over two fields; a 0 result is not cached and
         * is recomputed each time.
         */
        @Override
        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hash = ((((((((((779 + getDescriptorForType().hashCode()) * 37) + 1) * 53) + Internal.hashBoolean(getSwitchStatus())) * 37) + 2) * 53) + getMd5Password().hashCode()) * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        /**
         * Parsing entry points; the byte-based ones report InvalidProtocolBufferException, and the
         * stream-based ones rethrow underlying I/O errors as IOException.
         */
        public static AdolescentModelReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AdolescentModelReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AdolescentModelReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AdolescentModelReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AdolescentModelReq parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AdolescentModelReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Length-prefixed reading for streams carrying several requests in a row; returns null
         * when the stream ends before a new message starts.
         */
        public static AdolescentModelReq parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static AdolescentModelReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static AdolescentModelReq parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AdolescentModelReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(AdolescentModelReq prototype) {
            // Copies the prototype's non-default fields into a blank builder.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        @Override
        public Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        /**
         * Mutable counterpart of AdolescentModelReq; build and buildPartial copy its two fields
         * into a fresh immutable request.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements AdolescentModelReqOrBuilder {
            private Object md5Password_ = "";
            private boolean switchStatus_;

            public static final Descriptors.Descriptor getDescriptor() {
                return AdolescentModelProto.internal_static_com_torsazo_assistant_proto_AdolescentModelReq_descriptor;
            }

            @Override
            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return AdolescentModelProto.internal_static_com_torsazo_assistant_proto_AdolescentModelReq_fieldAccessorTable.ensureFieldAccessorsInitialized(AdolescentModelReq.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean unused = GeneratedMessageV3.alwaysUseFieldBuilders;
            }

            /**
             * Restores both fields to the defaults used by the message's no-argument constructor.
             */
            @Override
            public Builder clear() {
                super.clear();
                this.switchStatus_ = false;
                this.md5Password_ = "";
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return AdolescentModelProto.internal_static_com_torsazo_assistant_proto_AdolescentModelReq_descriptor;
            }

            @Override
            public AdolescentModelReq getDefaultInstanceForType() {
                return AdolescentModelReq.getDefaultInstance();
            }

            /**
             * Never throws in practice, since this builder reports itself initialized.
             */
            @Override
            public AdolescentModelReq build() {
                AdolescentModelReq result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            }

            /**
             * The stored password object is shared with the result; both of its possible types are
             * immutable.
             */
            @Override
            public AdolescentModelReq buildPartial() {
                AdolescentModelReq result = new AdolescentModelReq(this);
                result.switchStatus_ = this.switchStatus_;
                result.md5Password_ = this.md5Password_;
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof AdolescentModelReq) {
                    return mergeFrom((AdolescentModelReq) other);
                }
                super.mergeFrom(other);
                return this;
            }

            /**
             * Only a true switchStatus or a non-empty password in other overwrites this builder,
             * so a merge cannot clear either field back to its default.
             */
            public Builder mergeFrom(AdolescentModelReq other) {
                if (other == AdolescentModelReq.getDefaultInstance()) {
                    return this;
                }
                if (other.getSwitchStatus()) {
                    setSwitchStatus(other.getSwitchStatus());
                }
                if (!other.getMd5Password().isEmpty()) {
                    this.md5Password_ = other.md5Password_;
                    onChanged();
                }
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * A partly parsed request from a failed read is merged before the exception
             * propagates, so earlier fields are kept.
             */
            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                AdolescentModelReq parsedMessage = null;
                try {
                    parsedMessage = (AdolescentModelReq) AdolescentModelReq.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (AdolescentModelReq) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public boolean getSwitchStatus() {
                return this.switchStatus_;
            }

            public Builder setSwitchStatus(boolean value) {
                this.switchStatus_ = value;
                onChanged();
                return this;
            }

            public Builder clearSwitchStatus() {
                this.switchStatus_ = false;
                onChanged();
                return this;
            }

            @Override
            public String getMd5Password() {
                Object ref = this.md5Password_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.md5Password_ = s;
                return s;
            }

            @Override
            public ByteString getMd5PasswordBytes() {
                Object ref = this.md5Password_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.md5Password_ = b;
                return b;
            }

            /**
             * Null is rejected by throw null, which raises NullPointerException before any state
             * changes.
             */
            public Builder setMd5Password(String value) {
                if (value != null) {
                    this.md5Password_ = value;
                    onChanged();
                    return this;
                }
                throw null;
            }

            public Builder clearMd5Password() {
                this.md5Password_ = AdolescentModelReq.getDefaultInstance().getMd5Password();
                onChanged();
                return this;
            }

            /**
             * Non-UTF-8 bytes are rejected with IllegalArgumentException before they are stored.
             */
            public Builder setMd5PasswordBytes(ByteString value) {
                if (value != null) {
                    AbstractMessageLite.checkByteStringIsUtf8(value);
                    this.md5Password_ = value;
                    onChanged();
                    return this;
                }
                throw null;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }
        }

        public static AdolescentModelReq getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public AdolescentModelReq getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Shared parser instance used by every static parse method of the request.
         */
        public static Parser<AdolescentModelReq> parser() {
            return PARSER;
        }

        @Override
        public Parser<AdolescentModelReq> getParserForType() {
            return PARSER;
        }
    }

    /**
     * Immutable response with a signed 32-bit error code (field 1), a UTF-8 error message (field
     * 2) and an optional nested data record (field 3). Unlike the scalars, the nested field has
     * presence: modelData_ is null when absent.
     */
    public static final class AdolescentModelResp extends GeneratedMessageV3 implements AdolescentModelRespOrBuilder {
        public static final int ERR_CODE_FIELD_NUMBER = 1;
        public static final int ERR_MSG_FIELD_NUMBER = 2;
        public static final int MODEL_DATA_FIELD_NUMBER = 3;
        private static final long serialVersionUID = 0;
        /**
         * Defaults to 0, which is also the value omitted on the wire.
         */
        private int errCode_;
        /**
         * String or ByteString, converted and cached by getErrMsg and getErrMsgBytes.
         */
        private volatile Object errMsg_;
        /**
         * Null means the field was never set or parsed; getModelData then reports the default
         * record instead.
         */
        private AdolescentModelData modelData_;
        private byte memoizedIsInitialized;
        private static final AdolescentModelResp DEFAULT_INSTANCE = new AdolescentModelResp();
        private static final Parser<AdolescentModelResp> PARSER = new AbstractParser<AdolescentModelResp>() {
            @Override
            public AdolescentModelResp parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new AdolescentModelResp(input, extensionRegistry);
            }
        };

        private AdolescentModelResp(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
        }

        private AdolescentModelResp() {
            this.memoizedIsInitialized = (byte) -1;
            this.errCode_ = 0;
            this.errMsg_ = "";
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        /**
         * Reads the three fields until the input ends. The message field is parsed by the data
         * record's own parser, so nested errors surface here with this response attached as the
         * partial message.
         */
        private AdolescentModelResp(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            boolean done = false;
            try {
                // Reads fields until the end tag or a field that cannot be skipped.
                while (!done) {
                    int tag = input.readTag();
                    if (tag == 0) {
                        done = true;
                    } else if (tag == 8) {
                        // Tag 8 is field 1 as a varint; readInt32 accepts the 10-byte encoding
                        // used for negative numbers.
                        this.errCode_ = input.readInt32();
                    } else if (tag == 18) {
                        // Tag 18 is field 2 as length-delimited UTF-8, validated while reading.
                        this.errMsg_ = input.readStringRequireUtf8();
                    } else if (tag == 26) {
                        // A repeated occurrence of the message field is merged into the earlier one.
                        AdolescentModelData.Builder subBuilder = this.modelData_ != null ? this.modelData_.toBuilder() : null;
                        // Tag 26 is 3 << 3 | 2. readMessage reads a length and parses exactly that
                        // many bytes as a data record. Example of the merge: a first occurrence
                        // carrying switchStatus true followed by a second carrying only alertToday
                        // true yields a record with both true.
                        this.modelData_ = input.readMessage(AdolescentModelData.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.modelData_);
                            this.modelData_ = subBuilder.buildPartial();
                        }
                    } else if (!input.skipField(tag)) {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e2) {
                throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return AdolescentModelProto.internal_static_com_torsazo_assistant_proto_AdolescentModelResp_descriptor;
        }

        @Override
        public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return AdolescentModelProto.internal_static_com_torsazo_assistant_proto_AdolescentModelResp_fieldAccessorTable.ensureFieldAccessorsInitialized(AdolescentModelResp.class, Builder.class);
        }

        @Override
        public int getErrCode() {
            return this.errCode_;
        }

        /**
         * A ByteString is decoded and the String cached, so repeated reads do not decode again.
         */
        @Override
        public String getErrMsg() {
            Object ref = this.errMsg_;
            if (ref instanceof String) {
                return (String) ref;
            }
            String s = ((ByteString) ref).toStringUtf8();
            this.errMsg_ = s;
            return s;
        }

        @Override
        public ByteString getErrMsgBytes() {
            Object ref = this.errMsg_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.errMsg_ = b;
            return b;
        }

        @Override
        public boolean hasModelData() {
            return this.modelData_ != null;
        }

        @Override
        public AdolescentModelData getModelData() {
            AdolescentModelData adolescentModelData = this.modelData_;
            return adolescentModelData == null ? AdolescentModelData.getDefaultInstance() : adolescentModelData;
        }

        @Override
        public AdolescentModelDataOrBuilder getModelDataOrBuilder() {
            return getModelData();
        }

        /**
         * No field is required, nested data included, so this always settles on true.
         */
        @Override
        public final boolean isInitialized() {
            byte b = this.memoizedIsInitialized;
            if (b == 1) {
                return true;
            }
            if (b == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes the code only when non-zero and the message only when non-empty. The nested
         * record is written whenever present, even if empty: an empty record becomes the two bytes
         * 0x1A 0x00, so its presence survives a round trip.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            int i = this.errCode_;
            if (i != 0) {
                output.writeInt32(1, i);
            }
            if (!getErrMsgBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, this.errMsg_);
            }
            if (this.modelData_ != null) {
                output.writeMessage(3, getModelData());
            }
        }

        /**
         * Must match writeTo. Examples: errCode 5 costs 1 + 1 = 2 bytes, errCode -1 costs 1 + 10 =
         * 11 bytes because negatives take ten varint bytes, and an empty nested record costs 1 tag
         * + 1 length = 2 bytes. The result is cached in memoizedSize.
         */
        @Override
        public int getSerializedSize() {
            int i = this.memoizedSize;
            if (i != -1) {
                return i;
            }
            int size = 0;
            int i2 = this.errCode_;
            if (i2 != 0) {
                size = 0 + CodedOutputStream.computeInt32Size(1, i2);
            }
            if (!getErrMsgBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, this.errMsg_);
            }
            if (this.modelData_ != null) {
                size += CodedOutputStream.computeMessageSize(3, getModelData());
            }
            this.memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof AdolescentModelResp)) {
                return super.equals(obj);
            }
            AdolescentModelResp other = (AdolescentModelResp) obj;
            // Requiring equal presence first means an absent record and a present empty record
            // make responses unequal, even though getModelData returns equal values for both.
            boolean result = (getErrCode() == other.getErrCode()) && getErrMsg().equals(other.getErrMsg())
                    && hasModelData() == other.hasModelData();
            if (hasModelData()) {
                return result && getModelData().equals(other.getModelData());
            }
            return result;
        }

        /**
         * The nested record is folded in only when present, matching equals, so absent and
         * present-empty data hash differently. A 0 result is not cached.
         */
        @Override
        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hash = ((((((779 + getDescriptorForType().hashCode()) * 37) + 1) * 53) + getErrCode()) * 37) + 2;
            int hash2 = (hash * 53) + getErrMsg().hashCode();
            if (hasModelData()) {
                hash2 = (((hash2 * 37) + 3) * 53) + getModelData().hashCode();
            }
            int hash3 = (hash2 * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash3;
            return hash3;
        }

        /**
         * Parse entry points; each runs PARSER and therefore the stream constructor, including the
         * nested data parse.
         */
        public static AdolescentModelResp parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AdolescentModelResp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AdolescentModelResp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static AdolescentModelResp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static AdolescentModelResp parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AdolescentModelResp parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads one varint-length-prefixed response; returns null at a clean end of stream.
         */
        public static AdolescentModelResp parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static AdolescentModelResp parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static AdolescentModelResp parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static AdolescentModelResp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(AdolescentModelResp prototype) {
            // Copies the prototype's non-default scalars and merges its nested record, if present,
            // into a blank builder.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            if (this == DEFAULT_INSTANCE) {
                // The default instance converts to a fresh builder without merging.
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        @Override
        public Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        /**
         * Mutable counterpart of AdolescentModelResp. The nested record lives in exactly one of
         * two places: the plain modelData_ reference, or modelDataBuilder_ once a nested builder
         * has been requested.
         */
        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements AdolescentModelRespOrBuilder {
            /**
             * Created on demand by getModelDataFieldBuilder. Once it exists it owns the nested
             * value, and modelData_ stays null until clear or clearModelData drops it.
             */
            private SingleFieldBuilderV3<AdolescentModelData, AdolescentModelData.Builder, AdolescentModelDataOrBuilder> modelDataBuilder_;
            private int errCode_;
            private Object errMsg_ = "";
            /**
             * Direct holder of the nested record while no field builder exists; null means absent.
             */
            private AdolescentModelData modelData_ = null;

            public static final Descriptors.Descriptor getDescriptor() {
                return AdolescentModelProto.internal_static_com_torsazo_assistant_proto_AdolescentModelResp_descriptor;
            }

            @Override
            public GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return AdolescentModelProto.internal_static_com_torsazo_assistant_proto_AdolescentModelResp_fieldAccessorTable.ensureFieldAccessorsInitialized(AdolescentModelResp.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                boolean unused = GeneratedMessageV3.alwaysUseFieldBuilders;
            }

            /**
             * Resets the scalars and drops both nested holders. A nested builder handed out
             * earlier through getModelDataBuilder is thereby detached, and its later edits no
             * longer reach this builder.
             */
            @Override
            public Builder clear() {
                super.clear();
                this.errCode_ = 0;
                this.errMsg_ = "";
                if (this.modelDataBuilder_ == null) {
                    this.modelData_ = null;
                } else {
                    this.modelData_ = null;
                    this.modelDataBuilder_ = null;
                }
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return AdolescentModelProto.internal_static_com_torsazo_assistant_proto_AdolescentModelResp_descriptor;
            }

            @Override
            public AdolescentModelResp getDefaultInstanceForType() {
                return AdolescentModelResp.getDefaultInstance();
            }

            /**
             * Never throws here, since this builder always reports itself initialized.
             */
            @Override
            public AdolescentModelResp build() {
                AdolescentModelResp result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw AbstractMessage.Builder.newUninitializedMessageException(result);
            }

            /**
             * With a field builder present, the nested record is built from it at this moment.
             * Otherwise the stored reference, possibly null, is copied, and a null leaves the
             * field absent in the result.
             */
            @Override
            public AdolescentModelResp buildPartial() {
                AdolescentModelResp result = new AdolescentModelResp(this);
                result.errCode_ = this.errCode_;
                result.errMsg_ = this.errMsg_;
                SingleFieldBuilderV3<AdolescentModelData, AdolescentModelData.Builder, AdolescentModelDataOrBuilder> singleFieldBuilderV3 = this.modelDataBuilder_;
                if (singleFieldBuilderV3 == null) {
                    result.modelData_ = this.modelData_;
                } else {
                    result.modelData_ = singleFieldBuilderV3.build();
                }
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof AdolescentModelResp) {
                    return mergeFrom((AdolescentModelResp) other);
                }
                super.mergeFrom(other);
                return this;
            }

            /**
             * Non-zero codes and non-empty messages overwrite; a present nested record is merged
             * field by field rather than replaced. Example: with errCode 3 here and errCode 0 in
             * other, the code stays 3.
             */
            public Builder mergeFrom(AdolescentModelResp other) {
                if (other == AdolescentModelResp.getDefaultInstance()) {
                    return this;
                }
                if (other.getErrCode() != 0) {
                    setErrCode(other.getErrCode());
                }
                if (!other.getErrMsg().isEmpty()) {
                    this.errMsg_ = other.errMsg_;
                    onChanged();
                }
                if (other.hasModelData()) {
                    mergeModelData(other.getModelData());
                }
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Fields read before a parse failure are merged in the finally block, then the error
             * is rethrown.
             */
            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                AdolescentModelResp parsedMessage = null;
                try {
                    parsedMessage = (AdolescentModelResp) AdolescentModelResp.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (AdolescentModelResp) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public int getErrCode() {
                return this.errCode_;
            }

            /**
             * Any int is accepted, including negatives, which serialise as 10-byte varints.
             */
            public Builder setErrCode(int value) {
                this.errCode_ = value;
                onChanged();
                return this;
            }

            public Builder clearErrCode() {
                this.errCode_ = 0;
                onChanged();
                return this;
            }

            @Override
            public String getErrMsg() {
                Object ref = this.errMsg_;
                if (ref instanceof String) {
                    return (String) ref;
                }
                String s = ((ByteString) ref).toStringUtf8();
                this.errMsg_ = s;
                return s;
            }

            @Override
            public ByteString getErrMsgBytes() {
                Object ref = this.errMsg_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.errMsg_ = b;
                return b;
            }

            /**
             * Null is rejected via throw null (NullPointerException) before anything is stored.
             */
            public Builder setErrMsg(String value) {
                if (value != null) {
                    this.errMsg_ = value;
                    onChanged();
                    return this;
                }
                throw null;
            }

            public Builder clearErrMsg() {
                this.errMsg_ = AdolescentModelResp.getDefaultInstance().getErrMsg();
                onChanged();
                return this;
            }

            /**
             * Bytes must be valid UTF-8 or IllegalArgumentException is thrown; they are kept as
             * bytes until read as text.
             */
            public Builder setErrMsgBytes(ByteString value) {
                if (value != null) {
                    AbstractMessageLite.checkByteStringIsUtf8(value);
                    this.errMsg_ = value;
                    onChanged();
                    return this;
                }
                throw null;
            }

            @Override
            public boolean hasModelData() {
                return (this.modelDataBuilder_ == null && this.modelData_ == null) ? false : true;
            }

            @Override
            public AdolescentModelData getModelData() {
                SingleFieldBuilderV3<AdolescentModelData, AdolescentModelData.Builder, AdolescentModelDataOrBuilder> singleFieldBuilderV3 = this.modelDataBuilder_;
                if (singleFieldBuilderV3 == null) {
                    AdolescentModelData adolescentModelData = this.modelData_;
                    return adolescentModelData == null ? AdolescentModelData.getDefaultInstance() : adolescentModelData;
                }
                return singleFieldBuilderV3.getMessage();
            }

            /**
             * Without a field builder, a null value raises NullPointerException via throw null;
             * with one, the value is passed to the field builder, which becomes the new owner.
             */
            public Builder setModelData(AdolescentModelData value) {
                SingleFieldBuilderV3<AdolescentModelData, AdolescentModelData.Builder, AdolescentModelDataOrBuilder> singleFieldBuilderV3 = this.modelDataBuilder_;
                if (singleFieldBuilderV3 == null) {
                    if (value != null) {
                        this.modelData_ = value;
                        onChanged();
                    } else {
                        throw null;
                    }
                } else {
                    singleFieldBuilderV3.setMessage(value);
                }
                return this;
            }

            /**
             * The given builder is built right away, so its later edits do not affect this
             * response builder.
             */
            public Builder setModelData(AdolescentModelData.Builder builderForValue) {
                SingleFieldBuilderV3<AdolescentModelData, AdolescentModelData.Builder, AdolescentModelDataOrBuilder> singleFieldBuilderV3 = this.modelDataBuilder_;
                if (singleFieldBuilderV3 == null) {
                    this.modelData_ = builderForValue.build();
                    onChanged();
                } else {
                    singleFieldBuilderV3.setMessage(builderForValue.build());
                }
                return this;
            }

            /**
             * When a record is already present it is combined through the data builder's merge
             * rules, so only non-default fields of value win. Example: existing switchStatus true
             * merged with value alertToday true leaves both true. When absent, value is taken as
             * is.
             */
            public Builder mergeModelData(AdolescentModelData value) {
                SingleFieldBuilderV3<AdolescentModelData, AdolescentModelData.Builder, AdolescentModelDataOrBuilder> singleFieldBuilderV3 = this.modelDataBuilder_;
                if (singleFieldBuilderV3 == null) {
                    AdolescentModelData adolescentModelData = this.modelData_;
                    if (adolescentModelData != null) {
                        this.modelData_ = AdolescentModelData.newBuilder(adolescentModelData).mergeFrom(value).buildPartial();
                    } else {
                        this.modelData_ = value;
                    }
                    onChanged();
                } else {
                    singleFieldBuilderV3.mergeFrom(value);
                }
                return this;
            }

            /**
             * Drops both holders, so hasModelData becomes false and a previously handed-out nested
             * builder is detached.
             */
            public Builder clearModelData() {
                if (this.modelDataBuilder_ == null) {
                    this.modelData_ = null;
                    onChanged();
                } else {
                    this.modelData_ = null;
                    this.modelDataBuilder_ = null;
                }
                return this;
            }

            /**
             * Switches to field-builder mode and returns the live nested builder; edits made
             * through it show up in this builder's getModelData and build results.
             */
            public AdolescentModelData.Builder getModelDataBuilder() {
                onChanged();
                return getModelDataFieldBuilder().getBuilder();
            }

            @Override
            public AdolescentModelDataOrBuilder getModelDataOrBuilder() {
                SingleFieldBuilderV3<AdolescentModelData, AdolescentModelData.Builder, AdolescentModelDataOrBuilder> singleFieldBuilderV3 = this.modelDataBuilder_;
                if (singleFieldBuilderV3 != null) {
                    return singleFieldBuilderV3.getMessageOrBuilder();
                }
                AdolescentModelData adolescentModelData = this.modelData_;
                return adolescentModelData == null ? AdolescentModelData.getDefaultInstance() : adolescentModelData;
            }

            /**
             * On first use, seeds the field builder with the current record (the default when
             * absent), this builder as parent and the current clean state. modelData_ is then
             * nulled so the value has a single owner.
             */
            private SingleFieldBuilderV3<AdolescentModelData, AdolescentModelData.Builder, AdolescentModelDataOrBuilder> getModelDataFieldBuilder() {
                if (this.modelDataBuilder_ == null) {
                    this.modelDataBuilder_ = new SingleFieldBuilderV3<>(getModelData(), getParentForChildren(), isClean());
                    this.modelData_ = null;
                }
                return this.modelDataBuilder_;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }
        }

        public static AdolescentModelResp getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public AdolescentModelResp getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<AdolescentModelResp> parser() {
            return PARSER;
        }

        @Override
        public Parser<AdolescentModelResp> getParserForType() {
            return PARSER;
        }
    }

    /**
     * Returns the file descriptor stored by the static initializer below.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        // internalBuildGeneratedFileFrom builds the file descriptor and passes the result to the
        // assigner, which stores it in descriptor. That has to happen before the following lines
        // call getDescriptor. Returning null from the assigner supplies no extension registry.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{""}, new Descriptors.FileDescriptor[0], new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                descriptor = root;
                return null;
            }
        });
        // Message type 0 is bound to the request. The accessor names must follow the descriptor's
        // field order, since the table pairs names with fields by position and derives getter and
        // setter method names from them.
        Descriptors.Descriptor reqDescriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
        internal_static_com_torsazo_assistant_proto_AdolescentModelReq_descriptor = reqDescriptor;
        String[] reqFieldNames = {"SwitchStatus", "Md5Password"};
        internal_static_com_torsazo_assistant_proto_AdolescentModelReq_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(reqDescriptor, reqFieldNames);
        // Message type 1 is bound to the data record, with four names matching fields 1 to 4 in
        // order.
        Descriptors.Descriptor dataDescriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(1);
        internal_static_com_torsazo_assistant_proto_AdolescentModelData_descriptor = dataDescriptor;
        String[] dataFieldNames = {"SwitchStatus", "Md5Password", "AlertToday", "OverLimitToday"};
        internal_static_com_torsazo_assistant_proto_AdolescentModelData_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(dataDescriptor, dataFieldNames);
        // Message type 2 is bound to the response; the name for field 3 lets reflection find the
        // nested-message getter, setter and presence methods.
        Descriptors.Descriptor respDescriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(2);
        internal_static_com_torsazo_assistant_proto_AdolescentModelResp_descriptor = respDescriptor;
        String[] respFieldNames = {"ErrCode", "ErrMsg", "ModelData"};
        internal_static_com_torsazo_assistant_proto_AdolescentModelResp_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(respDescriptor, respFieldNames);
    }
}
