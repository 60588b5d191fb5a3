// A round light in the light buffer. The buffer is cleared to 0.5 and blended as twice the
// product, so 0.5 leaves it unchanged and 1 doubles it. The colour is row u_lightid of the light
// texture.
#ifdef GL_ES
precision mediump float;
#endif
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float u_decayrate;
uniform float u_lightid;
uniform float u_size;
uniform float u_maxintensity;

void main() {
    // The quad is 16 * u_size wide, so this is the distance from the light in world units.
    float d = length(v_texCoords - vec2(0.5)) * 16.0 * u_size;
    float edge = 1.0 - smoothstep(6.0 * u_size, 8.0 * u_size, d);
    float brightness = u_maxintensity * exp(-u_decayrate * d) * edge;
    vec3 color = texture2D(u_texture, vec2(0.5, u_lightid)).rgb;
    gl_FragColor = vec4(vec3(0.5) + 0.5 * brightness * color, 0.5);
}
